package com.rennolix.bigcoin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.bigcoin.bc11042019.R;
import com.google.gson.JsonObject;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.util.TextNumberUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void freshInstallReachesMainScreenWithTheServersCoins() {
		MainActivity main = AppDriver.launchMain();
		String idUser = main.getInfoUser().getId_user();
		JsonObject user = AppDriver.server().user(idUser);
		assertNotNull("the server registered the user", user);
		String coins = ((TextView) main.findViewById(R.id.main_layout_top_txt_coin)).getText().toString().trim();
		assertEquals(TextNumberUtil.convert(user.get("coin").getAsString()), coins);
	}
}
