package com.gardemex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Job 10: a new user's address book, from the account screen: add (region and township picked), edit, set a default, delete. */
@RunWith(StandInServerRunner.class)
public class AddressJobTest {
    private final AppNavigator app = new AppNavigator();

    @Test
    public void addEditSetDefaultAndDeleteAddresses() throws Exception {
        Activity home = app.login(app.start(), "0914100010");
        Activity list = app.tap(app.tapText(home, "Account"), R.id.tv_go_to_address);
        assertEquals("AddressListActivity", list.getClass().getSimpleName());

        Activity form = addAddress(list, "Home", "12", "Pyay Road", "Yangon", "Sanchaung");
        // the floor is missing: the form stays open and marks it
        assertEquals("AddNewAddressActivity", form.getClass().getSimpleName());
        assertTrue(app.texts(form).toString(), app.texts(form).contains("Error"));
        app.type(form, R.id.edt_floor, "3");
        list = saved(form, R.id.btn_save, "AddressListActivity");
        assertTrue(app.texts(list).toString(), app.waitForText(list, "12, 3, , Pyay Road, Sanchaung, Yangon"));

        // edit: the saved region and township are picked again; a new street, made the default
        Activity edit = app.tap(list, R.id.img_edit);
        assertEquals("EditAddressActivity", edit.getClass().getSimpleName());
        assertTrue(app.texts(edit).toString(), app.waitForText(edit, "Sanchaung"));
        assertTrue(app.texts(edit).toString(), app.waitForText(edit, "Yangon"));
        assertEquals("Pyay Road", ((TextView) edit.findViewById(R.id.edt_street)).getText().toString());
        app.type(edit, R.id.edt_street, "Insein Road");
        app.tapText(edit, "Use as default address");
        list = saved(edit, R.id.btn_save, "AddressListActivity");
        assertTrue(app.texts(list).toString(), app.waitForText(list, "12, 3, , Insein Road, Sanchaung, Yangon"));
        assertTrue(app.texts(list).toString(), app.waitForText(list, "Default address"));

        // a second address in another region, then deleted (the default one has no delete button)
        form = addAddress(list, "Office", "5", "Strand Road", "Mandalay", "Chanayethazan");
        app.type(form, R.id.edt_floor, "1");
        list = saved(form, R.id.btn_save, "AddressListActivity");
        assertTrue(app.texts(list).toString(), shownAtEnd(list, "5, 1, , Strand Road, Chanayethazan, Mandalay"));
        // the first delete button shown is that of the second address (the default one has none)
        app.waitForView(list, R.id.img_remove).performClick();
        app.tapText(list, "Delete");
        assertTrue(app.waitForText(list, "The address was deleted."));
        app.tapText(list, "OK");
        assertFalse(app.texts(list).toString(), app.texts(list).contains("Office"));
        assertTrue(app.texts(list).contains("12, 3, , Insein Road, Sanchaung, Yangon"));
    }

    /** Opens the new-address form, fills it but the floor, picks region and township, and taps save. */
    private Activity addAddress(Activity list, String name, String home, String street, String region, String township)
            throws Exception {
        Activity form = app.tap(list, R.id.add_new_address);
        assertEquals("AddNewAddressActivity", form.getClass().getSimpleName());
        app.select(form, R.id.spinner_region, region);
        app.select(form, R.id.spinner_township, township);
        app.type(form, R.id.edt_address_name, name);
        app.type(form, R.id.edt_home_num, home);
        app.type(form, R.id.edt_street, street);
        return app.tap(form, R.id.btn_save);
    }

    /** Scrolls the address list to its end until the text is shown there, or AppNavigator.WAIT_MS pass. */
    private boolean shownAtEnd(Activity list, String text) throws Exception {
        for (long end = System.currentTimeMillis() + AppNavigator.WAIT_MS; System.currentTimeMillis() < end; Thread.sleep(100)) {
            app.scrollToEnd(list, R.id.address_recycler);
            if (app.texts(list).contains(text)) return true;
        }
        return false;
    }

    /** Taps save and waits until the server's answer closes the form onto the given screen. */
    private Activity saved(Activity form, int save, String screen) throws Exception {
        app.tap(form, save);
        assertTrue(app.texts(app.top()).toString(), app.waitForScreen(app.top(), screen));
        return app.top();
    }
}
