package ixlevan.game.catalog;

/**
 * Data object for vouchers.
 */
public class ContentVoucher {
    /**
     * The voucher's code. This is what the user gives us upon redeeming the voucher.
     */
    public String code;

    /**
     * Determines how to process the contents.
     */
    public String type;

    /**
     * Data for the voucher redemption, depends on the voucher's type.
     */
    public String data;
}
