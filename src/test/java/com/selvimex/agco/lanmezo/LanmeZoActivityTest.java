package com.selvimex.agco.lanmezo;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmezo.universal.UniversalTestSupport;
import com.selvimex.CommonUtilities;
import com.selvimex.agco.R;
import com.selvimex.networkmanager.NetworkFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LanmeZoActivityTest {

    /**
     * The signed-in user's offered video calls are listed from the server; joining one starts it
     * in the video SDK, and when that session ends (here a code the server does not know) the
     * call is reported Read and the list closes.
     */
    @Test
    public void joinedCallIsStartedAndReportedReadWhenItEnds() throws Exception {
        UniversalTestSupport sdk = UniversalTestSupport.freshSdk();
        UniversalTestSupport.app().getSharedPreferences("USER_PREF", 0).edit()
                .putString("USER_SESSION_INFO", "{\"email\":\"dealer1@example.com\"}").commit();
        CommonUtilities.userSessionInfo = null;
        // what the splash does: the app's services at their base URL
        NetworkFactory.getNetworkManager().init(UniversalTestSupport.app().getAssets().open("services.properties"), UniversalTestSupport.app());
        LanmeZoActivity list = Robolectric.buildActivity(LanmeZoActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_lanmezo);
        assertTrue("listed", sdk.settleUntil(5000, () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 4));
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnJoinLanmeZo).performClick();
        assertTrue("closed", sdk.settleUntil(5000, list::isFinishing));
        assertEquals("Read", UniversalTestSupport.server().store.first("sightVideoCalls", "caseNumber", "CASE-0007").get("status"));
    }
}
