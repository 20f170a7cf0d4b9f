/*
 * Shows the query form, prefilled from the GJJ_PREF preferences, and starts a lookup when the
 * query button is pressed. The click listener validates the three fields and calls query(), which
 * builds the request URL, saves the entered values, launches a QueryTask and shows a progress
 * dialog. QueryTask later dismisses that dialog and passes its result to listener, the host
 * activity captured in onAttach.
 */
package com.lorsavan.android.lygjj.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.lorsavan.android.lygjj.R;
import com.lorsavan.android.lygjj.a.ResultListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class InputFragment extends Fragment {

    void showToast(int id) {
        Toast.makeText(getActivity(), id, Toast.LENGTH_LONG).show();
    }

    /**
     * commit() writes synchronously; the keys match those read in onCreateView and wiped by
     * MainActivity's clear action.
     */
    private void saveCredentials(String sfz, String userId, String lmk) {
        final SharedPreferences.Editor editor = getActivity().getSharedPreferences("GJJ_PREF", Context.MODE_PRIVATE)
          .edit();
        editor.putString("sfz", sfz)
          .putString("userid", userId)
          .putString("lmk", lmk);
        editor.commit();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                  Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.gjj_input, container, false);
        final EditText etSFZ = (EditText)v.findViewById(R.id.gjj_sfz);
        final EditText etUserId = (EditText)v.findViewById(R.id.gjj_userid);
        final EditText etLmk = (EditText)v.findViewById(R.id.gjj_lmk);

        SharedPreferences sp = getActivity().getSharedPreferences("GJJ_PREF", Context.MODE_PRIVATE);
        etSFZ.setText(sp.getString("sfz", ""));
        etUserId.setText(sp.getString("userid", ""));
        etLmk.setText(sp.getString("lmk", ""));

        // The listener reads the fields only when clicked, so it sees the user's edits rather than
        // these stored values.
        v.findViewById(R.id.gjj_query).setOnClickListener(new QueryClickListener(this, etSFZ, etUserId, etLmk));

        return v;
    }

    ResultListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host must implement ResultListener, otherwise this cast throws ClassCastException on
        // attach.
        listener = (ResultListener)activity;
    }

    protected void query(String sfz, String userId, String lmk) throws UnsupportedEncodingException {
        // Positional arguments put userId first and sfz second, unlike the parameter order; each
        // value is URL-encoded as UTF-8, so a space becomes '+'.
        String url = String.format("http://www.lyzfgjj.com/zxcx.aspx?userid=%1$s&sfz=%2$s&lmk=%3$s",
                URLEncoder.encode(userId, "UTF-8"), URLEncoder.encode(sfz, "UTF-8"),
                URLEncoder.encode(lmk, "UTF-8"));
        saveCredentials(sfz, userId, lmk);
        new QueryTask(this).execute(new String[]{url});

        // Assigning the dialog after execute() is still in time, because QueryTask's onPostExecute
        // runs on this same main thread only after this method returns.
        progressDialog = ProgressDialog.show(getActivity(), "", "正在查询");
    }

    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
