/*
 * Holds one page of transaction rows as plain mutable state with no logic of its own. The outer
 * object carries a code string, a msg string and a BodyBean, and the body carries paging flags and
 * counters plus a list of ListBean rows. Values go in only through the setters and come out
 * through the getters. Each getter returns the same reference it was given, so a caller that
 * changes a list obtained from getList changes the list held here. Nothing keeps firstPage,
 * lastPage, pageNo and the other counters consistent with each other; each getter returns whatever
 * its setter last stored.
 */
package com.nj.syz.youcard.bean;

import java.util.List;

/**
 * code and msg start null, and body stays null until setBody is called, so a reader of
 * getBody().getList() must guard both steps.
 */
public class GetMyTradingBean {

    private String code;
    private String msg;
    private BodyBean body;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the same BodyBean instance that was set, not a copy, so edits made through it show
     * up on later calls.
     */
    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    /**
     * Static nested class, so a BodyBean can be built on its own with new
     * GetMyTradingBean.BodyBean() and attached later through setBody.
     */
    public static class BodyBean {

        /**
         * Both flags are primitives and default to false, so a body whose flags were never set
         * reports neither a first nor a last page.
         */
        private boolean firstPage;
        private boolean lastPage;
        /**
         * Every paging counter is an int that defaults to 0, so 0 cannot be told apart from a
         * counter that was never set. No counter is derived from another. For example, with
         * totalCount 45 and pageSize 10, totalPage does not become 5; it holds whatever
         * setTotalPage last stored, or 0.
         */
        private int firstResult;
        private int totalCount;
        private int totalPage;
        private int pageNo;
        private int pageSize;
        private int prePage;
        private int nextPage;
        /**
         * Null until setList is called; a null list and an empty list are different states, and a
         * caller must handle both.
         */
        private List<ListBean> list;

        public boolean isFirstPage() {
            return firstPage;
        }

        public void setFirstPage(boolean firstPage) {
            this.firstPage = firstPage;
        }

        public boolean isLastPage() {
            return lastPage;
        }

        public void setLastPage(boolean lastPage) {
            this.lastPage = lastPage;
        }

        public int getFirstResult() {
            return firstResult;
        }

        public void setFirstResult(int firstResult) {
            this.firstResult = firstResult;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public int getPageNo() {
            return pageNo;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPrePage() {
            return prePage;
        }

        public void setPrePage(int prePage) {
            this.prePage = prePage;
        }

        public int getNextPage() {
            return nextPage;
        }

        public void setNextPage(int nextPage) {
            this.nextPage = nextPage;
        }

        /**
         * Returns the stored list itself, so adding or removing rows through the result changes
         * this body.
         */
        public List<ListBean> getList() {
            return list;
        }

        /**
         * Keeps the caller's list by reference without copying it; later changes to that list are
         * visible through getList.
         */
        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One row of the list. Most fields are typed Object, so any value, including null, can be
         * stored, and a caller must check the runtime type before casting. The int and double
         * fields default to 0 and can never be null; transactionTimeString is the only String
         * field.
         */
        public static class ListBean {

            /**
             * answerCode and answer_code are separate fields with separate accessors; setting one
             * leaves the other untouched.
             */
            private Object answerCode;
            private Object id;
            private Object terminalCode;
            private Object phone;
            private Object card_number;
            private Object bank;
            /**
             * clear_amount, transaction_fee and transaction_amount are int, so only whole numbers
             * fit. A caller holding 12.5 must round or truncate it before calling the setter, and
             * each getter returns 0 when nothing was set.
             */
            private int clear_amount;
            private int transaction_fee;
            private Object transaction_time;
            private int transaction_amount;
            private Object cardType;
            private Object merchant_code;
            private Object answer_code;
            private Object state;
            /**
             * The two query_ fields are stored independently of each other; nothing checks their
             * type or their order.
             */
            private Object query_fristTime;
            private Object query_endTime;
            /**
             * merchantCodes is held apart from merchant_code; nothing copies one into the other.
             */
            private Object merchantCodes;
            private Object businessName;
            private Object ids;
            private Object transaction_time_string;
            private Object transaction_iden;
            private Object transaction_type;
            private Object yearMouthDayTimeString;
            private Object transaction_state;
            /**
             * transactionTimeString is a separate field from transaction_time_string and
             * transaction_time; writing one never updates the other two.
             */
            private String transactionTimeString;
            private Object yearMouthTimeString;
            private Object salesman;
            private Object belongtoOrg;
            private Object sns;
            /**
             * transaction_amounts is a double that is independent of the int transaction_amount.
             * The two are not kept in step, so setting 12.5 here leaves transaction_amount at its
             * previous value.
             */
            private double transaction_amounts;

            public Object getAnswerCode() {
                return answerCode;
            }

            public void setAnswerCode(Object answerCode) {
                this.answerCode = answerCode;
            }

            public Object getId() {
                return id;
            }

            public void setId(Object id) {
                this.id = id;
            }

            public Object getTerminalCode() {
                return terminalCode;
            }

            public void setTerminalCode(Object terminalCode) {
                this.terminalCode = terminalCode;
            }

            public Object getPhone() {
                return phone;
            }

            public void setPhone(Object phone) {
                this.phone = phone;
            }

            /**
             * Accessor names keep the field's underscore, as in getCard_number and setCard_number,
             * and the same holds for every underscored field in this class.
             */
            public Object getCard_number() {
                return card_number;
            }

            public void setCard_number(Object card_number) {
                this.card_number = card_number;
            }

            public Object getBank() {
                return bank;
            }

            public void setBank(Object bank) {
                this.bank = bank;
            }

            public int getClear_amount() {
                return clear_amount;
            }

            public void setClear_amount(int clear_amount) {
                this.clear_amount = clear_amount;
            }

            public int getTransaction_fee() {
                return transaction_fee;
            }

            public void setTransaction_fee(int transaction_fee) {
                this.transaction_fee = transaction_fee;
            }

            public Object getTransaction_time() {
                return transaction_time;
            }

            public void setTransaction_time(Object transaction_time) {
                this.transaction_time = transaction_time;
            }

            public int getTransaction_amount() {
                return transaction_amount;
            }

            public void setTransaction_amount(int transaction_amount) {
                this.transaction_amount = transaction_amount;
            }

            public Object getCardType() {
                return cardType;
            }

            public void setCardType(Object cardType) {
                this.cardType = cardType;
            }

            public Object getMerchant_code() {
                return merchant_code;
            }

            public void setMerchant_code(Object merchant_code) {
                this.merchant_code = merchant_code;
            }

            public Object getAnswer_code() {
                return answer_code;
            }

            public void setAnswer_code(Object answer_code) {
                this.answer_code = answer_code;
            }

            public Object getState() {
                return state;
            }

            public void setState(Object state) {
                this.state = state;
            }

            public Object getQuery_fristTime() {
                return query_fristTime;
            }

            public void setQuery_fristTime(Object query_fristTime) {
                this.query_fristTime = query_fristTime;
            }

            public Object getQuery_endTime() {
                return query_endTime;
            }

            public void setQuery_endTime(Object query_endTime) {
                this.query_endTime = query_endTime;
            }

            public Object getMerchantCodes() {
                return merchantCodes;
            }

            public void setMerchantCodes(Object merchantCodes) {
                this.merchantCodes = merchantCodes;
            }

            public Object getBusinessName() {
                return businessName;
            }

            public void setBusinessName(Object businessName) {
                this.businessName = businessName;
            }

            public Object getIds() {
                return ids;
            }

            public void setIds(Object ids) {
                this.ids = ids;
            }

            public Object getTransaction_time_string() {
                return transaction_time_string;
            }

            public void setTransaction_time_string(Object transaction_time_string) {
                this.transaction_time_string = transaction_time_string;
            }

            public Object getTransaction_iden() {
                return transaction_iden;
            }

            public void setTransaction_iden(Object transaction_iden) {
                this.transaction_iden = transaction_iden;
            }

            public Object getTransaction_type() {
                return transaction_type;
            }

            public void setTransaction_type(Object transaction_type) {
                this.transaction_type = transaction_type;
            }

            public Object getYearMouthDayTimeString() {
                return yearMouthDayTimeString;
            }

            public void setYearMouthDayTimeString(Object yearMouthDayTimeString) {
                this.yearMouthDayTimeString = yearMouthDayTimeString;
            }

            public Object getTransaction_state() {
                return transaction_state;
            }

            public void setTransaction_state(Object transaction_state) {
                this.transaction_state = transaction_state;
            }

            public String getTransactionTimeString() {
                return transactionTimeString;
            }

            public void setTransactionTimeString(String transactionTimeString) {
                this.transactionTimeString = transactionTimeString;
            }

            public Object getYearMouthTimeString() {
                return yearMouthTimeString;
            }

            public void setYearMouthTimeString(Object yearMouthTimeString) {
                this.yearMouthTimeString = yearMouthTimeString;
            }

            public Object getSalesman() {
                return salesman;
            }

            public void setSalesman(Object salesman) {
                this.salesman = salesman;
            }

            public Object getBelongtoOrg() {
                return belongtoOrg;
            }

            public void setBelongtoOrg(Object belongtoOrg) {
                this.belongtoOrg = belongtoOrg;
            }

            public Object getSns() {
                return sns;
            }

            public void setSns(Object sns) {
                this.sns = sns;
            }

            public double getTransaction_amounts() {
                return transaction_amounts;
            }

            public void setTransaction_amounts(double transaction_amounts) {
                this.transaction_amounts = transaction_amounts;
            }
        }
    }
}
