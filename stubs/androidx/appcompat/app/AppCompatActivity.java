// Stand-in for androidx.appcompat's AppCompatActivity, which no registry reached here serves.
// MainActivityTwo calls only android.app.Activity's members, so this is a plain Activity.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
