/*
 * Gives every SDK fragment its own BackPressGuard, created together with the fragment.
 */
package base;

import androidx.fragment.app.Fragment;

/**
 * Base of the SDK's fragments; holds the screen's back-press guard.
 */
public class BaseFragment extends Fragment {

    public final BackPressGuard guard = new BackPressGuard();
}
