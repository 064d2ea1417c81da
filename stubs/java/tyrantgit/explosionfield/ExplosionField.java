// Stand-in for the unavailable ExplosionField library, written from the app's calls: a
// transparent full-window overlay; explode() makes a view burst away (grow and fade out).
package tyrantgit.explosionfield;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class ExplosionField extends View {

    public ExplosionField(Context context) {
        super(context);
    }

    /** Adds a field covering the activity's content and returns it. */
    public static ExplosionField attach2Window(Activity activity) {
        ViewGroup root = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
        ExplosionField field = new ExplosionField(activity);
        root.addView(field, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return field;
    }

    /** Scales the view up while fading it out over 500 ms, then hides it. */
    public void explode(final View view) {
        view.animate().scaleX(1.5f).scaleY(1.5f).alpha(0f).setDuration(500)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(View.INVISIBLE);
                    }
                });
    }
}
