// Stand-in for ExplosionField, from the app's calls: explode() makes a view grow, fade out and hide.
package tyrantgit.explosionfield;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class ExplosionField extends View {

    public ExplosionField(Context context) {
        super(context);
    }

    public static ExplosionField attach2Window(Activity activity) {
        ViewGroup root = activity.findViewById(android.R.id.content);
        ExplosionField field = new ExplosionField(activity);
        root.addView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return field;
    }

    /**
     * The library also bursts the view into particles; here it only grows, fades and hides.
     */
    public void explode(View view) {
        view.animate().scaleX(1.5f).scaleY(1.5f).alpha(0f).setDuration(500)
                .withEndAction(() -> view.setVisibility(View.INVISIBLE));
    }
}
