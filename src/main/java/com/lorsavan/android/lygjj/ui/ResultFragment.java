/*
 * Displays one query result from its arguments bundle, whose keys are those written by
 * QueryTask.parseResult.
 */
package com.lorsavan.android.lygjj.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsavan.android.lygjj.R;

public class ResultFragment extends Fragment {

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept so onActivityCreated, which runs after this, can look up its children.
        rootView = inflater.inflate(R.layout.gjj_result, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final Bundle result = getArguments();
        TextView name = (TextView)rootView.findViewById(R.id.tv_name);
        TextView balance = (TextView)rootView.findViewById(R.id.tv_balance);
        TextView local = (TextView)rootView.findViewById(R.id.tv_local);
        TextView state = (TextView)rootView.findViewById(R.id.tv_state);
        TextView lastDate = (TextView)rootView.findViewById(R.id.tv_lastdate);
        TextView lastTime = (TextView)rootView.findViewById(R.id.tv_lasttime);
        TextView money = (TextView)rootView.findViewById(R.id.tv_money);
        TextView percent = (TextView)rootView.findViewById(R.id.tv_percent);
        View detail = rootView.findViewById(R.id.tv_detail);
        // The click listener gets this fragment and the same arguments bundle.
        detail.setOnClickListener(new DetailClickListener(this, result));

        name.setText(result.getString("name"));
        // Removes all ASCII spaces, then breaks the line before each '[' and each 上, e.g. "a b[c]"
        // becomes "ab" and "[c]" on two lines.
        balance.setText(result.getString("balance")
          .replaceAll(" ", "")
          .replace("[", "\n[")
          .replace("上", "\n上"));
        local.setText(result.getString("local"));
        // append keeps any text the layout already gives these views and adds the value after it.
        state.append(result.getString("state"));
        lastDate.append(result.getString("lastDate"));
        lastTime.append(result.getString("lastTime"));
        money.setText(result.getString("money")
          .replaceAll(" ", "")
          .replace("[", "\n[")
          .replace("个", "\n个"));
        // Shown as pp over cp, e.g. pp 5 and cp 7 display as 5/7.
        percent.append(String.format("%1$s/%2$s", result.getString("pp"), result.getString("cp")));
    }

}
