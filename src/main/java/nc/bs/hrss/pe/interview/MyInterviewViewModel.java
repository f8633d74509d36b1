/*
 * Read-only counterpart of the interview page: it loads no data itself and only adds two button
 * states on top of the superclass setup.
 */
package nc.bs.hrss.pe.interview;

import nc.bs.hrss.bill.BillState;
import nc.bs.hrss.bill.ButtonFactory;
import nc.bs.hrss.dataset.UFViewModel;

/**
 * 向直接主管提供的评语界面数据集。
 */
public class MyInterviewViewModel extends UFViewModel {

    @Override
    protected void initBillState(ButtonFactory buttonFactory) {
        super.initBillState(buttonFactory);
        // Neither state has new, edit, delete or save buttons, so records can only be searched,
        // browsed and opened for attachments.
        BillState initBillState = new BillState("init");
        initBillState.addEnableBtns(new String[] { "search", "browse", "attachment" });
        initBillState.addVisibleBtns(new String[] { "search", "browse", "attachment" });
        addBillState(initBillState);
        BillState browseBillState = new BillState("browse");
        browseBillState.addEnableBtns(new String[] { "moveFirst", "movePrev", "moveNext", "moveLast", "attachment", "return" });
        browseBillState.addVisibleBtns(new String[] { "moveFirst", "movePrev", "moveNext", "moveLast", "attachment", "return" });
        addBillState(browseBillState);
    }

}
