// SKELETON: stand-in for the ad SDK's splash ad fragment, to be written
package app.common.ad.ui;

import androidx.fragment.app.Fragment;

public class AdFragment extends Fragment {
    public interface AdListener { void onAdEvent(int signal); }
    public void setAdListener(AdListener listener) {}
}
