// Stands in for androidx.appcompat.app.AppCompatActivity (AndroidX AppCompat, not on Maven Central): a plain Activity.
package androidx.appcompat.app;

public class AppCompatActivity extends android.app.Activity {
}
