package app.browse;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.privelor.auroraplus.R;
import com.privelor.auroraplus.ServerTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ChromecastFragmentTest extends ServerTest {

    @Test
    public void showsTheStepsToWatchOnTheTv() {
        ChromecastFragment fragment = Host.show(AppCompatActivity.class, new ChromecastFragment());
        ViewGroup steps = (ViewGroup) ((ViewGroup) fragment.requireView()).getChildAt(0);
        assertEquals(fragment.getString(R.string.chromecast_title), ((TextView) steps.getChildAt(0)).getText().toString());
        assertEquals(fragment.getString(R.string.chromecast_step4), ((TextView) steps.getChildAt(4)).getText().toString());
    }
}
