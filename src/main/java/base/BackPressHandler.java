/*
 * Fragments extend this to take the back press; the default finishes the host activity without
 * setting a result.
 */
package base;

/**
 * A screen that handles the back key itself. The host activity hands its back press to the
 * fragment in frameLayout when it is a BackPressHandler.
 */
public class BackPressHandler extends BaseFragment {

    /**
     * Without an own handling, back closes the host activity.
     */
    public void onBackPressed() {
        requireActivity().finish();
    }
}
