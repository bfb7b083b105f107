/*
 * Wraps a response made of a code and msg string plus two nested records. agent holds account
 * fields such as agentId, pid, type, state, phone and realName. agent_info holds double money
 * amounts, identity-card and QR image strings, and shop and info ids. Both nested records are
 * static classes, so they can be built without an outer instance. Fields stay null or zero until
 * their setters run, and nothing here ties the agentId of one record to the other.
 */
package com.nj.syz.youcard.bean;

public class CurAgentInfoBean {

    private String code;
    /**
     * Null until setAgent runs, so a call such as getAgent().getName() needs a null check first.
     */
    private AgentBean agent;
    /**
     * Keeps the underscore in its name and in its accessors getAgent_info and setAgent_info,
     * unlike the camel-case fields beside it. Any code that matches fields or accessors by name
     * must use this exact spelling.
     */
    private AgentInfoBean agent_info;
    private String msg;

    public String getCode() {
        return code;
    }

    public AgentBean getAgent() {
        return agent;
    }

    public AgentInfoBean getAgent_info() {
        return agent_info;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setAgent(AgentBean agent) {
        this.agent = agent;
    }

    public void setAgent_info(AgentInfoBean agent_info) {
        this.agent_info = agent_info;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Static nested record of one agent account. Its ints default to 0, so an unset agentId, pid,
     * type or state cannot be told apart from a real 0.
     */
    public static class AgentBean {
        private int agentId;
        private String headImg;
        private String createTime;
        private String password;
        private int pid;
        private String name;
        private int type;
        private int state;
        private int deptId;
        private String phone;
        private String realName;

        public int getAgentId() {
            return agentId;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getPassword() {
            return password;
        }

        public int getPid() {
            return pid;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public int getState() {
            return state;
        }

        public int getDeptId() {
            return deptId;
        }

        public String getPhone() {
            return phone;
        }

        public String getRealName() {
            return realName;
        }

        public void setAgentId(int agentId) {
            this.agentId = agentId;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setDeptId(int deptId) {
            this.deptId = deptId;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }
    }

    /**
     * Static nested record of money amounts and image strings for one agent. The amounts are
     * doubles, so values built from sums can carry binary rounding: for example, 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    public static class AgentInfoBean {
        private String registerQrImg;
        private int shopId;
        private String takePassword;
        /**
         * Kept under this exact spelling in its getter and setter too. Nothing here relates it to
         * totalAmount or availableAmount, so this class does not keep the three consistent.
         */
        private double freeznAmount;
        private int agentInfoId;
        /**
         * A separate copy of the id held in AgentBean.agentId. The two are set independently and
         * may differ.
         */
        private int agentId;
        private double totalAmount;
        private String idCardBackImg;
        private String creditCardQrImg;
        private String idCard;
        private String idCardFrontImg;
        private double availableAmount;

        public String getRegisterQrImg() {
            return registerQrImg;
        }

        public int getShopId() {
            return shopId;
        }

        public String getTakePassword() {
            return takePassword;
        }

        public double getFreeznAmount() {
            return freeznAmount;
        }

        public int getAgentInfoId() {
            return agentInfoId;
        }

        public int getAgentId() {
            return agentId;
        }

        public double getTotalAmount() {
            return totalAmount;
        }

        public String getIdCardBackImg() {
            return idCardBackImg;
        }

        public String getCreditCardQrImg() {
            return creditCardQrImg;
        }

        public String getIdCard() {
            return idCard;
        }

        public String getIdCardFrontImg() {
            return idCardFrontImg;
        }

        public double getAvailableAmount() {
            return availableAmount;
        }

        public void setRegisterQrImg(String registerQrImg) {
            this.registerQrImg = registerQrImg;
        }

        public void setShopId(int shopId) {
            this.shopId = shopId;
        }

        public void setTakePassword(String takePassword) {
            this.takePassword = takePassword;
        }

        public void setFreeznAmount(double freeznAmount) {
            this.freeznAmount = freeznAmount;
        }

        public void setAgentInfoId(int agentInfoId) {
            this.agentInfoId = agentInfoId;
        }

        public void setAgentId(int agentId) {
            this.agentId = agentId;
        }

        public void setTotalAmount(double totalAmount) {
            this.totalAmount = totalAmount;
        }

        public void setIdCardBackImg(String idCardBackImg) {
            this.idCardBackImg = idCardBackImg;
        }

        public void setCreditCardQrImg(String creditCardQrImg) {
            this.creditCardQrImg = creditCardQrImg;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public void setIdCardFrontImg(String idCardFrontImg) {
            this.idCardFrontImg = idCardFrontImg;
        }

        public void setAvailableAmount(double availableAmount) {
            this.availableAmount = availableAmount;
        }
    }
}
