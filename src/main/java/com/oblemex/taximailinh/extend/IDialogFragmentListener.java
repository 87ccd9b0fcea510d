/*
 * Callback through which DateTimePickerFragment returns the chosen date and time.
 */
package com.oblemex.taximailinh.extend;

import java.util.Date;

public interface IDialogFragmentListener {

	void onChooseDateTime(Date dateTime);

}
