package com.liu.thingtodo.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.liu.memo.R;
import com.liu.thingtodo.adapter.PileViewHolder;
import com.liu.thingtodo.base.BaseDialogFragment;
import com.liu.thingtodo.entity.TodoItem;
import com.liu.thingtodo.util.PreferenceHelper;
import com.liu.thingtodo.view.PileLayout;

import java.util.List;

public class DeadlineTodoDialogFragment extends BaseDialogFragment {
    private ImageView closeIv;
    private PileLayout deadlinePileLayout;

    PileLayout.Adapter pileAdapter;

    // 所有今日截止的待办
    public static List<TodoItem> todayDeadlineTodos;
    private ImageView handLeftRightIv;

    @Override
    public void initData() {
        // Both steps use views looked up in bindViews, so that method must have run first or these
        // calls reach null fields.
        setupPileAdapter();
        refreshHandHint();
    }

    @Override
    public void bindViews(View view) {
        closeIv = view.findViewById(R.id.close_iv);
        deadlinePileLayout = view.findViewById(R.id.deadline_todo_pl);
        handLeftRightIv = view.findViewById(R.id.hand_left_right_iv);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fragment_today_deadline_todo;
    }

    @Override
    public void setListeners() {
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        handLeftRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writing false makes refreshHandHint hide the hint on every later opening, while
                // the GONE call hides it right away in this one.
                PreferenceHelper.getInstance().putBoolean("DISPLAY_HAND_LEFT_RIGHT", false);
                handLeftRightIv.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Window window = this.getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Applies the enter and exit animation style to the dialog window's attributes;
        // getDialog() returns null when the fragment is not shown as a dialog, and this line would
        // then throw.
        lp.windowAnimations = R.style.FragmentDialogAnimation;
    }

    public static DeadlineTodoDialogFragment newInstance() {
        return new DeadlineTodoDialogFragment();
    }

    /**
     * 配置PileAdapter
     */
    private void setupPileAdapter() {
        // With no list set, no adapter is attached and the pile stays empty.
        if (todayDeadlineTodos == null) {
            return;
        }
        pileAdapter = new PileLayout.Adapter() {
            @Override
            public int getLayoutId() {
                return R.layout.item_layout;
            }

            @Override
            public void bindView(View v, int pos) {
                // Reused item views carry their holder in the tag, so the findViewById lookups run
                // only the first time a view is bound.
                PileViewHolder pileViewHolder = (PileViewHolder) v.getTag();
                if (pileViewHolder == null) {
                    pileViewHolder = new PileViewHolder();
                    pileViewHolder.frameLayout = v.findViewById(R.id.fl);
                    pileViewHolder.textView = v.findViewById(R.id.tv);
                    v.setTag(pileViewHolder);
                }
                TodoItem todoItem = todayDeadlineTodos.get(pos);
                // Backgrounds cycle through three drawables by position, e.g. pos 4 gives 4 % 3 =
                // 1 and uses bg_pile_today1.
                int index = pos % 3;
                if (index == 0) {
                    pileViewHolder.frameLayout.setBackgroundResource(R.drawable.bg_pile_today0);
                } else if (index == 1) {
                    pileViewHolder.frameLayout.setBackgroundResource(R.drawable.bg_pile_today1);
                } else if (index == 2) {
                    pileViewHolder.frameLayout.setBackgroundResource(R.drawable.bg_pile_today2);
                }
                pileViewHolder.textView.setText(todoItem.content);
            }

            @Override
            public int getItemCount() {
                return todayDeadlineTodos.size();
            }

            @Override
            public void onItemClick(View v, int position) {
            }

            @Override
            public void displaying(int pos) {

            }
        };
        deadlinePileLayout.setAdapter(pileAdapter);
    }

    private void refreshHandHint() {
        // Defaults to true, so the hint shows until the user taps it away.
        boolean displayHandLeftRight = PreferenceHelper.getInstance().getBoolean("DISPLAY_HAND_LEFT_RIGHT", true);
        handLeftRightIv.setVisibility(displayHandLeftRight ? View.VISIBLE : View.GONE);
    }
}
