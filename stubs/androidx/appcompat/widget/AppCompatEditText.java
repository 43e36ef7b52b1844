// Stands in for androidx.appcompat.widget.AppCompatEditText (AndroidX AppCompat, not on Maven Central): a plain EditText.
package androidx.appcompat.widget;

import android.content.Context;

public class AppCompatEditText extends android.widget.EditText {
    public AppCompatEditText(Context context) {
        super(context);
    }
}
