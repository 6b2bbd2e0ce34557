/*
 * Plain mutable holder for a voucher's code, type and data strings.
 */
package ixlevan.communication.messages.incoming.catalog;

public final class ContentVoucher
{
	// -- Members
	public String code;
	public String type;
	public String data;
}
