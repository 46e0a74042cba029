package com.briterel.cheyouhui.bean;

import java.util.List;

/**
 * Paged reply of mine_txjl_list as read by the withdrawal list.
 */
public class MineWithdrawaListBean {

    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean extends MineRechargesBean.RecordsBean {

        private String txsj;

        public String getTxsj() {
            return txsj;
        }
    }
}
