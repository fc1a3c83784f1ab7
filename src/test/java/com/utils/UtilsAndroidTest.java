package com.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The utilities on external storage and the date/time pickers. */
@RunWith(RobolectricTestRunner.class)
public class UtilsAndroidTest {
	@Test
	public void pathsAndFoldersOnExternalStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String sd = Environment.getExternalStorageDirectory().getPath();
		assertTrue(FileManagement.hasSDCard());
		String pic = FileManagement.getFileName("img", "a.jpg");
		assertEquals(sd + "/DraleRo/img/a.jpg", pic);
		assertTrue(new File(pic).getParentFile().isDirectory());
		FileManagement.deleteFileFolder(new File(sd + "/DraleRo"));
		assertFalse(new File(sd + "/DraleRo").exists());
		assertEquals(sd + "/point/voice/b.amr", FileUtis.filePath("/voice", "/b.amr"));
		assertTrue(new File(sd + "/point/voice").isDirectory());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertEquals("/point/voice/b.amr", FileUtis.fileName("/voice/b.amr"));
	}

	@Test
	public void pickedDateAndTimeGoIntoTheTextView() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		TextView date = new TextView(activity), time = new TextView(activity);
		new DatePickerDialogUtis(activity).DateShow(date);
		DatePickerDialogUtis.dateDialog.updateDate(2024, 4, 1);
		DatePickerDialogUtis.dateDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2024-05-01", date.getText().toString());
		DatePickerDialogUtis.TimeShow(activity, "09:05", time);
		DatePickerDialogUtis.timeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("09:05", time.getText().toString());
		DatePickerDialogUtis.TimeShow("18:30");
		DatePickerDialogUtis.timeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("18:30", DatePickerDialogUtis.timeStr);
	}
}
