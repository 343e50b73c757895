package com.zenratia.mymusical.ringtone;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app in its host and prints the launcher's rows: mvn -q test -Dtest=StartApp */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
	@Test
	public void start()
	{
		ListView list = Robolectric.buildActivity(MainActivity.class).setup().get().getListView();
		for (int i = 0; i < list.getCount(); i++)
		{
			System.out.println(list.getItemAtPosition(i));
		}
	}
}
