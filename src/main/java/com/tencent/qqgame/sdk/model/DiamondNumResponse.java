/*
 * Balance query result. After the base result fields it adds four ints under their own qgh_ keys,
 * written and read in the same order.
 */
package com.tencent.qqgame.sdk.model;

import android.os.Bundle;

public class DiamondNumResponse extends BaseResponse {
    public int gen_balance;
    public int first_save;
    public int save_amt;
    public int balance;

    @Override
    public void serialize(Bundle bundle) {
        // super goes first so the Bundle also carries the class name, result code and message. If
        // any of the four keys is missing on read, that field becomes 0.
        super.serialize(bundle);
        bundle.putInt("qgh_gen_balance", gen_balance);
        bundle.putInt("qgh_first_save", first_save);
        bundle.putInt("qgh_save_amt", save_amt);
        bundle.putInt("qgh_balance", balance);
    }

    @Override
    public void unserialize(Bundle bundle) {
        super.unserialize(bundle);
        gen_balance = bundle.getInt("qgh_gen_balance");
        first_save = bundle.getInt("qgh_first_save");
        save_amt = bundle.getInt("qgh_save_amt");
        balance = bundle.getInt("qgh_balance");
    }
}
