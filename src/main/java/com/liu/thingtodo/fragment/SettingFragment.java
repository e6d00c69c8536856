/*
 * Drives the settings screen. bindViews finds every row and icon, setListeners routes all their
 * clicks to onClick, and initData paints the switch icons from preferences and hides the ad row
 * when AdConfig.isAdGone() is true. onClick picks the action by view id: two display-mode rows
 * share one boolean key, three switches flip their own keys, and the remaining rows open
 * activities or dialogs, share, or show a toast. refreshSwitches and onClick read the same
 * preference keys with the same default of false, which keeps icons and stored values in step.
 */
package com.liu.thingtodo.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.liu.memo.R;
import com.liu.thingtodo.activity.AdGoneActivity;
import com.liu.thingtodo.activity.ChangeSkinActivity;
import com.liu.thingtodo.activity.FeedbackActivity;
import com.liu.thingtodo.activity.PrivacyPolicyActivity;
import com.liu.thingtodo.base.BaseFragment;
import com.liu.thingtodo.util.PreferenceHelper;
import com.liu.thingtodo.util.ShareUtil;
import com.liu.thingtodo.util.ToastUtil;

import lib.common.ad.config.AdConfig;

public class SettingFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Each display mode has a row to tap and a check icon; exactly one of the two icons is visible
     * at a time.
     */
    private LinearLayout displayModeOneLayout;
    private ImageView displayModeOneIcon;
    private LinearLayout displayModeFourLayout;
    private ImageView displayModeFourIcon;
    /**
     * These three icons act as on/off switches; their drawable mirrors the stored boolean for
     * their key.
     */
    private ImageView deadlinePopIcon;
    private ImageView autoBottomIcon;
    private ImageView startAnimIcon;
    private LinearLayout changeSkinLayout;
    private LinearLayout versionCheckLayout;
    private LinearLayout concealPolicyLayout;
    private LinearLayout feedBackLayout;
    private LinearLayout shareFriendCircleLayout;
    private LinearLayout codeDownloadLayout;
    private LinearLayout changePhoneLayout;
    private LinearLayout adGoneLayout;
    private LinearLayout useGuideLayout;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void setListeners() {
        displayModeOneLayout.setOnClickListener(this);
        displayModeFourLayout.setOnClickListener(this);
        deadlinePopIcon.setOnClickListener(this);
        startAnimIcon.setOnClickListener(this);
        changeSkinLayout.setOnClickListener(this);
        versionCheckLayout.setOnClickListener(this);
        concealPolicyLayout.setOnClickListener(this);
        feedBackLayout.setOnClickListener(this);
        shareFriendCircleLayout.setOnClickListener(this);
        codeDownloadLayout.setOnClickListener(this);
        changePhoneLayout.setOnClickListener(this);
        adGoneLayout.setOnClickListener(this);
        useGuideLayout.setOnClickListener(this);
        autoBottomIcon.setOnClickListener(this);
    }

    @Override
    public void initData() {
        refreshSwitches();
        // Checked only when initData runs, so a change to the ad state while this screen is open
        // shows up only after initData runs again.
        adGoneLayout.setVisibility(AdConfig.isAdGone() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void bindViews(View view) {
        displayModeOneLayout = view.findViewById(R.id.display_mode_one_ll);
        displayModeOneIcon = view.findViewById(R.id.display_mode_one_iv);
        displayModeFourLayout = view.findViewById(R.id.display_mode_four_ll);
        displayModeFourIcon = view.findViewById(R.id.display_mode_four_iv);
        deadlinePopIcon = view.findViewById(R.id.deadline_pop_iv);
        autoBottomIcon = view.findViewById(R.id.auto_bottom_iv);
        startAnimIcon = view.findViewById(R.id.start_anim_iv);
        changeSkinLayout = view.findViewById(R.id.change_skin_ll);
        versionCheckLayout = view.findViewById(R.id.version_check_ll);
        concealPolicyLayout = view.findViewById(R.id.conceal_policy_ll);
        feedBackLayout = view.findViewById(R.id.feed_back_ll);
        shareFriendCircleLayout = view.findViewById(R.id.share_friend_circle_ll);
        codeDownloadLayout = view.findViewById(R.id.code_download_ll);
        changePhoneLayout = view.findViewById(R.id.change_phone_ll);
        adGoneLayout = view.findViewById(R.id.ad_gone_ll);
        useGuideLayout = view.findViewById(R.id.use_guide_ll);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View v) {
        // Java case labels must be compile-time constants, so this switch needs R.id fields that
        // are final, as they are in an application module.
        switch (v.getId()) {
            // One boolean encodes both modes: true means mode one, false means mode four. Since
            // refreshSwitches reads it with default false, a never-set value shows mode four as
            // selected.
            case R.id.display_mode_one_ll:
                displayModeOneIcon.setVisibility(View.VISIBLE);
                displayModeFourIcon.setVisibility(View.GONE);
                PreferenceHelper.getInstance().putBoolean("DEFAULT_DISPLAY_MODE_ONE", true);
                break;
            case R.id.display_mode_four_ll:
                displayModeOneIcon.setVisibility(View.GONE);
                displayModeFourIcon.setVisibility(View.VISIBLE);
                PreferenceHelper.getInstance().putBoolean("DEFAULT_DISPLAY_MODE_ONE", false);
                break;
            case R.id.deadline_pop_iv:
                // Each switch reads its current value, stores the opposite and sets the icon to
                // match. Example: a never-set key reads false, so the first tap stores true and
                // shows ic_switch_on. The key and default must match refreshSwitches, or the icon
                // and stored value drift apart.
                if (PreferenceHelper.getInstance().getBoolean("AUTO_POP_TODAY_DEADLINE", false)) {
                    PreferenceHelper.getInstance().putBoolean("AUTO_POP_TODAY_DEADLINE", false);
                    this.deadlinePopIcon.setImageResource(R.drawable.ic_switch_off);
                } else {
                    PreferenceHelper.getInstance().putBoolean("AUTO_POP_TODAY_DEADLINE", true);
                    this.deadlinePopIcon.setImageResource(R.drawable.ic_switch_on);
                }
                break;
            // Same read, flip and repaint pattern as the deadline switch, for its own key.
            case R.id.auto_bottom_iv:
                if (PreferenceHelper.getInstance().getBoolean("AUTO_BOTTOM_WHEN_FINISH", false)) {
                    PreferenceHelper.getInstance().putBoolean("AUTO_BOTTOM_WHEN_FINISH", false);
                    this.autoBottomIcon.setImageResource(R.drawable.ic_switch_off);
                } else {
                    PreferenceHelper.getInstance().putBoolean("AUTO_BOTTOM_WHEN_FINISH", true);
                    this.autoBottomIcon.setImageResource(R.drawable.ic_switch_on);
                }
                break;
            // Same read, flip and repaint pattern, for the start animation key.
            case R.id.start_anim_iv:
                if (PreferenceHelper.getInstance().getBoolean("DISPLAY_START_ANIM", false)) {
                    PreferenceHelper.getInstance().putBoolean("DISPLAY_START_ANIM", false);
                    this.startAnimIcon.setImageResource(R.drawable.ic_switch_off);
                } else {
                    PreferenceHelper.getInstance().putBoolean("DISPLAY_START_ANIM", true);
                    this.startAnimIcon.setImageResource(R.drawable.ic_switch_on);
                }
                break;
            case R.id.change_skin_ll:
                openChangeSkin();
                break;
            case R.id.version_check_ll:
                // Shows the already-newest message directly; no lookup of any version happens
                // here.
                ToastUtil.show(getString(R.string.already_newest_version));
                break;
            case R.id.conceal_policy_ll:
                PrivacyPolicyActivity.start(getContext());
                break;
            case R.id.feed_back_ll:
                FeedbackActivity.start(getContext());
                break;
            case R.id.share_friend_circle_ll:
                ShareUtil.shareToFriendCircle(getActivity());
                break;
            case R.id.code_download_ll:
                showQrCodeDialog();
                break;
            case R.id.change_phone_ll:
                showChangePhoneDialog();
                break;
            case R.id.ad_gone_ll:
                AdGoneActivity.start(getContext());
                break;
            case R.id.use_guide_ll:
                // The tag names the dialog in the fragment manager, so it can be found there later
                // by that tag.
                UseGuideDialog.newInstance().show(getFragmentManager(), "UseGuideDialogFragment");
                break;
            default:
                break;
        }
    }

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    private void openChangeSkin() {
        Intent intent = new Intent(getContext(), ChangeSkinActivity.class);
        // startActivityForResult is called on the host activity, so the result with request code 0
        // goes to the activity's onActivityResult, not to this fragment's onActivityResult.
        getActivity().startActivityForResult(intent, 0);
    }

    /**
     * Only paints the icons from stored values and writes nothing; every key is read with default
     * false, so a fresh install shows all three switches off and mode four selected.
     */
    private void refreshSwitches() {
        if (PreferenceHelper.getInstance().getBoolean("DEFAULT_DISPLAY_MODE_ONE", false)) {
            this.displayModeOneIcon.setVisibility(View.VISIBLE);
            this.displayModeFourIcon.setVisibility(View.GONE);
        } else {
            this.displayModeOneIcon.setVisibility(View.GONE);
            this.displayModeFourIcon.setVisibility(View.VISIBLE);
        }
        if (PreferenceHelper.getInstance().getBoolean("AUTO_POP_TODAY_DEADLINE", false)) {
            this.deadlinePopIcon.setImageResource(R.drawable.ic_switch_on);
        } else {
            this.deadlinePopIcon.setImageResource(R.drawable.ic_switch_off);
        }
        if (PreferenceHelper.getInstance().getBoolean("AUTO_BOTTOM_WHEN_FINISH", false)) {
            this.autoBottomIcon.setImageResource(R.drawable.ic_switch_on);
        } else {
            this.autoBottomIcon.setImageResource(R.drawable.ic_switch_off);
        }
        if (PreferenceHelper.getInstance().getBoolean("DISPLAY_START_ANIM", false)) {
            this.startAnimIcon.setImageResource(R.drawable.ic_switch_on);
        } else {
            this.startAnimIcon.setImageResource(R.drawable.ic_switch_off);
        }
    }

    private void showChangePhoneDialog() {
        // The single positive button only dismisses the dialog; nothing is stored or started.
        new AlertDialog.Builder(getContext()).setTitle(getContext().getString(R.string.move_data_step)).setMessage(getString(R.string.move_data_step_detail)).setPositiveButton(
            getString(R.string.i_know),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
    }

    private void showQrCodeDialog() {
        // Inflating with a null parent means the layout's root layout parameters are ignored; the
        // dialog then sizes the view. The dialog has no buttons, so the user closes it with Back
        // or by tapping outside.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_download_qrcode, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
