package net.jalnedor.appdriver.sdk;

/**
 * The offer wall as its own activity for a promotion: it takes the same extras as AdActivity, and
 * backing out of the list finishes the activity instead of hiding the view.
 */
public class AppDriverPromotionActivity extends AdActivity {
}
