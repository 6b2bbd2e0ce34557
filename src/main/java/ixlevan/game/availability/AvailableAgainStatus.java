/*
 * Hour and minute returned when the hotel is unavailable.
 */
package ixlevan.game.availability;

public class AvailableAgainStatus {
    public int hour;
    public int minute;
}
