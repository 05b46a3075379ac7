/*
 * Looks up carrier and region details for a phone number in a read-only SQLite database and
 * returns them in a NumberAddressBean. A mobile number's first seven digits select a row in the
 * phones table. That row's carrier code sets the type, and its city id selects a regions row that
 * supplies province, city and area. Numbers that fail the pattern leave the bean empty.
 */
package com.elnorex.phonelocation.help;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnorex.phonelocation.bean.NumberAddressBean;

public class NumberAddressDao {


    public static NumberAddressBean getLocation(String num, String packageName) {

        NumberAddressBean addressBean = new NumberAddressBean();


        // The path is built from the given package name, so the caller must pass the package whose
        // files directory holds phone.db.
        String path = String.format("/data/data/%s/files/phone.db", packageName);

        SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);


        // Only eleven-digit numbers with first digit 1 and second digit 3, 4, 5, 7 or 8 are
        // queried; for 13812345678 the lookup key is 1381234.
        if (num.matches("^1[34578]\\d{9}$")) {
            Cursor cursor = sqLiteDatabase.rawQuery("select * from phones where number=?", new String[]{num.substring(0, 7)});
            if (cursor.moveToNext()) {
                String cityId = cursor.getString(3);

                int type = cursor.getInt(2);
                // A carrier code outside 1 to 6 leaves the type unset.
                switch (type) {
                    case 1:
                        addressBean.setType("移动");
                        break;
                    case 2:
                        addressBean.setType("联通");
                        break;
                    case 3:
                        addressBean.setType("电信");
                        break;
                    case 4:
                        addressBean.setType("电信虚拟运营商");
                        break;
                    case 5:
                        addressBean.setType("联通虚拟运营商");
                        break;
                    case 6:
                        addressBean.setType("移动虚拟运营商");
                        break;

                }

                cursor.close();
                // The phones cursor is closed before reassignment, so the later close releases the
                // regions cursor, or the phones cursor if no phone row matched.
                cursor = sqLiteDatabase.rawQuery("select * from regions where id=?", new String[]{cityId});
                if (cursor.moveToNext()) {
                    String city = cursor.getString(2);
                    String province = cursor.getString(1);
                    addressBean.setCity(city);
                    addressBean.setProvince(province);
                    String area = cursor.getString(4);
                    addressBean.setArea(area);
                }
            }
            cursor.close();
        } else {
            switch (num.length()) {
                case 3:
                    if ("110".equals(num)) {

                    } else if ("120".equals(num)) {

                    }
                    break;
            }
        }
        sqLiteDatabase.close();
        return addressBean;
    }
}
