// The README's start: serves the sample feeds of stubs/news with the news stand-in, runs the app
// under Robolectric (its host here) from its launcher activity until KaumudiHomeScreen is up,
// prints what the home screen shows, and ends.
package newsserver;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.TextView;

import com.evvanex.keralakaumudi.screens.AppTestSupport;
import com.evvanex.keralakaumudi.screens.KaumudiHomeScreen;
import com.evvanex.keralakaumudi.screens.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AppStart extends AppTestSupport {

	@Test
	public void start() throws Exception {
		KaumudiHomeScreen home = startHome();
		System.out.println("== Home screen ==");
		System.out.println("Ticker: " + ((TextView) home.findViewById(R.id.scrollingText)).getText());
		System.out.println("Panel: " + ((TextView) home.findViewById(R.id.textViewNewsCategory)).getText());
		WebView panel = (WebView) home.findViewById(R.id.webViewNews);
		System.out.println("Panel HTML: " + Shadows.shadowOf(panel).getLastLoadDataWithBaseURL().data);
		Gallery gallery = (Gallery) home.findViewById(R.id.gallery);
		for (int i = 0; i < gallery.getAdapter().getCount(); i++) {
			View item = gallery.getAdapter().getView(i, null, gallery);
			System.out.println("Gallery " + (i + 1) + ": " + ((TextView) item.findViewById(R.id.textView)).getText());
		}
		ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.horizontalScrollView)).getChildAt(0);
		StringBuilder labels = new StringBuilder();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			Button tab = (Button) tabs.getChildAt(i);
			labels.append(i == 0 ? "" : " | ").append(tab.getText()).append(tab.isSelected() ? " (selected)" : "");
		}
		System.out.println("Tabs: " + labels);
	}
}
