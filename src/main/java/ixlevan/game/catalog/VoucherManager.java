/*
 * Keeps vouchers in the vouchers table: looks one up by code into a ContentVoucher, inserts new
 * rows, deletes by code, and makes random codes. Each SQL statement embeds its values through
 * SQLHelper.escape.
 */
package ixlevan.game.catalog;

import ixlevan.game.GameManager;
import ixlevan.storage.DatabaseResult;
import ixlevan.storage.SQLHelper;
import lombok.SneakyThrows;

import java.util.UUID;

public class VoucherManager extends GameManager.Component {
    public VoucherManager(GameManager gameMgr) {
        super(gameMgr);
    }

    // Looks up a voucher by its code; returns null if none exists.
    @SneakyThrows
    public ContentVoucher getVoucher(String code) {
        try (DatabaseResult result = getDb().query("SELECT code,type,data FROM vouchers WHERE code='" + SQLHelper.escape(code) + "'")) {
            // Only the first matching row is read; any further rows with the same code are
            // ignored.
            if (result.row()) {
                ContentVoucher voucher = new ContentVoucher();
                voucher.code = result.getString("code");
                voucher.type = result.getString("type");
                voucher.data = result.getString("data");
                return voucher;
            } else {
                return null;
            }
        }
    }

    public void createVoucher(String code, String type, String data) {
        getDb().execute("INSERT INTO vouchers(code,type,data) VALUES ('" + SQLHelper.escape(code) + "','" + SQLHelper.escape(type) + "','" +
                SQLHelper.escape(data) + "')");
    }

    /**
     * Removes every row with this code; if none matches, the table is unchanged.
     */
    public void deleteVoucher(String code) {
        getDb().execute("DELETE FROM vouchers WHERE code='" + SQLHelper.escape(code) + "'");
    }

    // Builds a 10-character code from the first two groups of a random UUID.
    public String generateRandomCode() {
        final String code = UUID.randomUUID().toString();
        // The first two UUID groups are 8 and 4 hex characters, so "1b4e28ba" + "2fa1" gives 12
        // characters, cut to "1b4e28ba2f".
        return (code.split("-")[0] + code.split("-")[1]).substring(0, 10);
    }
}
