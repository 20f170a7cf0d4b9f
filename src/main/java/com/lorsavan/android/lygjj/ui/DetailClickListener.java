/*
 * When the bound view is tapped, opens the result Bundle's "url" string with an ACTION_VIEW
 * intent, started through the owning ResultFragment.
 */
package com.lorsavan.android.lygjj.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

class DetailClickListener implements View.OnClickListener {
    final ResultFragment owner;
    private final Bundle result;

    DetailClickListener(ResultFragment owner, Bundle result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onClick(View view) {
        owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result.getString("url"))));
    }
}
