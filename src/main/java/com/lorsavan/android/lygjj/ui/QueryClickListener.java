/*
 * Validates the query form when the button is pressed and forwards the trimmed values to
 * InputFragment.query.
 */
package com.lorsavan.android.lygjj.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lorsavan.android.lygjj.R;

import java.io.UnsupportedEncodingException;

class QueryClickListener implements View.OnClickListener {
    final InputFragment owner;
    private final EditText etSFZ;
    private final EditText etUserId;
    private final EditText etLmk;

    QueryClickListener(InputFragment owner, EditText etSFZ, EditText etUserId, EditText etLmk) {
        this.owner = owner;
        this.etSFZ = etSFZ;
        this.etUserId = etUserId;
        this.etLmk = etLmk;
    }

    @Override
    public void onClick(View view) {
        InputMethodManager imm = (InputMethodManager)owner.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden on every click, whether or not validation passes.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        String sfz = etSFZ.getText().toString().trim();
        // sfz is required: whitespace-only input trims to empty and shows gjj_sfz_valid.
        if (sfz.length() == 0)
            owner.showToast(R.string.gjj_sfz_valid);
        else {
            String userId = etUserId.getText().toString().trim();
            String lmk = etLmk.getText().toString().trim();
            // At least one of userId or lmk must be non-empty, e.g. an empty userId with lmk "123"
            // still queries; both empty shows gjj_valid.
            if (userId.length() != 0 || lmk.length() != 0) {
                try {
                    owner.query(sfz, userId, lmk);
                } catch (UnsupportedEncodingException e) {
                    // An encoding failure only prints a stack trace, so no request starts and no
                    // dialog appears.
                    e.printStackTrace();
                }
            } else
                owner.showToast(R.string.gjj_valid);
        }
    }
}
