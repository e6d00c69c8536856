// Stand-in for the ad SDK's splash ad fragment (the ad SDK can't be had here): a placeholder box marked as an ad.
package app.common.ad.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Signals: 7 loaded, 1 present, 2 clicked, 4 dismissed (3 s after showing, or after a click).
 */
public class AdFragment extends Fragment {
    public interface AdListener { void onAdEvent(int signal); }

    private AdListener listener;
    private Handler handler = new Handler();
    private Runnable dismiss = new Runnable() {
        @Override
        public void run() {
            listener.onAdEvent(4);
        }
    };

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getContext());
        view.setText("广告");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(dismiss);
                listener.onAdEvent(2);
                listener.onAdEvent(4);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listener.onAdEvent(7);
        listener.onAdEvent(1);
        handler.postDelayed(dismiss, 3000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacks(dismiss);
    }
}
