/*
 * Fetches the query page on a background thread and, back on the main thread, parses it with Jsoup
 * into a Bundle handed to the owner's listener. A fetch failure or empty body shows a
 * network-error toast instead, and a page without the #panel1 element shows a not-found toast and
 * yields a null bundle. The owner's progress dialog is dismissed in every case.
 */
package com.lorsavan.android.lygjj.ui;

import android.os.AsyncTask;
import android.os.Bundle;

import com.lorsavan.android.lygjj.b.HttpRequest;
import com.lorsavan.android.lygjj.b.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

class QueryTask extends AsyncTask {

    final InputFragment owner;
    String url;

    QueryTask(InputFragment owner) {
        super();
        this.owner = owner;
    }

    protected String fetch(final String... params) {
        url = params[0];
        String body = null;
        try {
            // Every exception, including RequestException, is swallowed here and leaves body null.
            body = HttpRequest.get(url).bodyString();
        } catch (Exception e) {
        }

        return body;
    }

    protected void handleResult(String body) {
        if (null == body || body.length() <= 0) {
            ToastUtil.show(owner.getActivity(), "网络请求异常，请稍候再试");
        } else {
            owner.listener.onResult(parseResult(body));
        }

        owner.progressDialog.dismiss();

        super.onPostExecute(body);
    }

    public Bundle parseResult(String body) {
        Document doc = Jsoup.parse(body);
        // Later selections run within the matched panel; text() joins the text of every matched
        // element with spaces and yields an empty string when none match.
        Elements es = doc.select("#panel1");
        Bundle bd;
        if (es == null || es.isEmpty()) {
            ToastUtil.show(owner.getActivity(), "没有找到对应信息，请检查身份证等信息是否正确");
            // Reports the query URL followed by the whole page body to the analytics library.
            MobclickAgent.reportError(owner.getActivity(), url + body);
            bd = null;
        } else {
            bd = new Bundle();
            bd.putString("url", url);
            bd.putString("name", es.select("#Label0").text());
            bd.putString("state", es.select("#Label1").text());
            bd.putString("balance", es.select("td:contains(本年余额)").text());
            bd.putString("lastDate", es.select("#Label7").text());
            bd.putString("lastTime", es.select("#Label8").text());
            bd.putString("money", es.select("td:contains(单位月缴额)").text());
            bd.putString("cp", es.select("#Label12").text());
            bd.putString("pp", es.select("#Label13").text());
            bd.putString("local", es.select("#Label16").text());
        }
        return bd;
    }

    @Override
    protected Object doInBackground(Object... strings) {
        // execute(new String[]{url}) passes that array itself as the varargs array, so this cast
        // succeeds.
        return fetch((String[])strings);
    }

    @Override
    protected void onPostExecute(Object body) {
        handleResult((String)body);
    }
}
