/*
 * After the base-info dataset loads, splits the current record's "ts" text into year, quarter and
 * month fields.
 */
package nc.bs.hrss.trm.activity;

import com.bstek.dorado.data.AbstractDatasetListener;
import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.Record;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import nc.bs.logging.Logger;

public class TrmActInfo_dsTrmActBaseListener extends AbstractDatasetListener {
    /**
     * 日期转换 afterLoadData
     */

    @Override
    public void afterLoadData(Dataset dataset) throws Exception {
	// Only the current record is handled. With no current record or no ts value, nothing is set.
	// ts must hold a String for the cast below to succeed.
	Record record = dataset.getCurrent();
	if (record == null) {
	    return;
	}

	Object obj = record.get("ts");
	if (obj == null) {
	    return;
	}
	String strDate = (String) obj;
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
	Date dDate = null;
	// Text that cannot be parsed leaves dDate null, so the three fields stay unset.
	try {
	    dDate = sdf.parse(strDate);
	} catch (ParseException pe) {
	    dDate = null;
	}

	if (dDate != null) {
	    dataset.getCurrent().set("tsYear", this.getDateAttribute("yyyy", dDate));
	    dataset.getCurrent().set("tsSeason", this.getSeason(this.getDateAttribute("MM", dDate)));
	    dataset.getCurrent().set("tsMonth", this.getDateAttribute("MM", dDate));
	}
    }

    private String getDateAttribute(String pattern, Date date) {
	if (date == null) {
	    return ("");
	}
	SimpleDateFormat sdf = new SimpleDateFormat(pattern);
	return sdf.format(date);
    }

    /**
     * Maps month text to a quarter, so "05" parses to 5 and gives "2". Values outside 1 to 12 give
     * an empty string. Non-numeric text also gives an empty string, after logging a warning.
     */
    private String getSeason(String monthText) {
	String season = "";
	try {
	    int month = new Integer(monthText);
	    switch (month) {
	    case 1:
	    case 2:
	    case 3:
		season = "1";
		break;
	    case 4:
	    case 5:
	    case 6:
		season = "2";
		break;
	    case 7:
	    case 8:
	    case 9:
		season = "3";
		break;
	    case 10:
	    case 11:
	    case 12:
		season = "4";
		break;
	    }

	} catch (NumberFormatException nfe) {
	    Logger.warn("xxk:The date format wrong!");
	}
	return season;
    }
}
