/*
 * Shows one page of a guide: an image, a text, an optional number label and an optional button
 * that enters the app. newInstance packs the four values into the arguments Bundle, bindViews
 * finds the views, and bindArguments copies the values onto them. Clicking the button initialises
 * the ad manager, stores false under "DISPLAY_START_INDICATE", opens MainActivityNew and finishes
 * the host activity.
 */
package com.liu.thingtodo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.liu.memo.R;
import com.liu.thingtodo.activity.MainActivityNew;
import com.liu.thingtodo.base.BaseFragment;
import com.liu.thingtodo.util.PreferenceHelper;

import lib.common.sdk.manager.AdManager;

public class IndicateFragment extends BaseFragment implements View.OnClickListener {

    ImageView pageImage;
    TextView pageText;
    TextView numView;
    TextView gotoAppView;


    /**
     * Runs from initData, after bindViews has found the views. The keys read here must match the
     * ones newInstance writes.
     */
    private void bindArguments() {
        Bundle arguments = getArguments();
        pageImage.setImageResource(arguments.getInt("PIC_RES_ID"));
        pageText.setText(arguments.getInt("TEXT_RES_ID"));
        String num = arguments.getString("NUM");

        // TextUtils.isEmpty is true for both null and "", so passing either as num hides the
        // label. Each branch sets visibility explicitly, so the result never depends on the
        // layout's default.
        if (TextUtils.isEmpty(num)) {
            numView.setVisibility(View.GONE);
        } else {
            numView.setVisibility(View.VISIBLE);
            numView.setText(num);
        }

        // Bundle.getBoolean yields false when the key is absent, so the button stays hidden unless
        // SHOW_GOTO_APP was stored as true.
        if (arguments.getBoolean("SHOW_GOTO_APP")) {
            gotoAppView.setVisibility(View.VISIBLE);
        } else {
            gotoAppView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_indicate;
    }

    @Override
    public void setListeners() {
        // Needs gotoAppView to be already bound by bindViews, or this call fails with a
        // NullPointerException.
        gotoAppView.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The preference is written before the activity switch, so the false value is
                    // saved even though this screen is finished right after. finish() takes the
                    // host activity off the back stack, so Back from MainActivityNew does not
                    // return here.
                    AdManager.getInstance().init(getContext(), true);
                    PreferenceHelper.getInstance().putBoolean("DISPLAY_START_INDICATE", false);
                    Intent intent = new Intent(getContext(), MainActivityNew.class);
                    startActivity(intent);
                    IndicateFragment.this.getActivity().finish();
                }
            }
        );
    }

    @Override
    public void initData() {
        bindArguments();
    }

    @Override
    public void bindViews(View view) {
        pageImage = view.findViewById(R.id.iv);
        pageText = view.findViewById(R.id.tv);
        gotoAppView = view.findViewById(R.id.goto_app_tv);
        numView = view.findViewById(R.id.num_tv);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Values travel in the arguments Bundle, which Android restores when it recreates the
     * fragment, so they survive configuration changes.
     */
    public static IndicateFragment newInstance(int picResId, int textResId, String num, boolean showGotoApp) {
        IndicateFragment fragment = new IndicateFragment();
        Bundle args = new Bundle();
        args.putInt("PIC_RES_ID", picResId);
        args.putInt("TEXT_RES_ID", textResId);
        args.putString("NUM", num);
        args.putBoolean("SHOW_GOTO_APP", showGotoApp);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
