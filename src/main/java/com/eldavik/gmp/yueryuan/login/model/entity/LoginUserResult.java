/*
 * Mutable data holder with no logic beyond accessors and toString: each instance field has a
 * getter and setter that read or write it directly, with no validation or copying. The student
 * list holds static nested StudentBean entries, each with its own list of ChildrenBean, giving a
 * two-level tree. All three classes implement Serializable, so a filled instance can go through
 * Java serialization provided the list objects are serializable too, and the outer class also
 * implements Cloneable. Because setters fill fields one at a time, readers should expect null
 * strings and lists on a partly filled instance.
 */
package com.eldavik.gmp.yueryuan.login.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Description:登录返回的data中的 result 解析得到的对象
 */
public class LoginUserResult implements Serializable, Cloneable {

    /**
     * Fixed at 1, so adding or removing fields keeps older serialized instances readable, with new
     * fields left at their defaults; changing the number makes those streams fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * This and updateStamp, lastLoginTime and createStamp are raw strings; nothing here parses,
     * orders or checks their format, so comparing them is left to the caller.
     */
    private String tokenTime;
    private String updateStamp;
    /**
     * Declared long while StudentBean.studentId is int: copying a nested id into this field widens
     * without loss, but the reverse needs a cast that wraps, so 2147483648 becomes -2147483648.
     */
    private long studentId;
    private String foundUrl;
    /**
     * Like every int and boolean field here, it cannot hold null: left unset it reads 0, or false
     * for booleans, the same as a real 0 or false from the data.
     */
    private int userId;
    private boolean vip;
    private boolean hasRecharge;
    private String ecardH5Url;
    private boolean bindMobile;
    private boolean customavatar;
    private int completeType;
    private String role;
    private String version;
    private String telephoneModel;
    private String nickName;
    private String scoreTaskUrl;
    private String schoolFlashPicURL;
    private int type;
    private String lastLoginTime;
    private String createStamp;
    private String bindEcardTitle;
    private boolean bindCard;
    private String mobile;
    private String custompic;
    private String eCardVersion;
    private String network;
    private String schoolFlashPicPath;
    private String userCoverPic;
    private String payPassword;
    private boolean isBindEcard;
    private String dpcode;
    private boolean checkNickname;
    /**
     * An int rather than a boolean, hence getIsLineCard; any int passes through unchanged, so
     * values are not limited to 0 and 1.
     */
    private int isLineCard;
    private boolean soundNotice;
    private String customCode;
    private String token;
    private boolean eamilStatus;
    private boolean bindStu;
    private boolean oneKeyPayMenu;
    private boolean enable;
    private boolean online;
    private String moreEcardH5Url;
    private String customName;
    /**
     * Plain int with no range check; setCompleteness(-5) or setCompleteness(500) is stored exactly
     * as given.
     */
    private int completeness;
    private String qudao;
    private int childId;//子女ID
    private boolean caskDesk;//是否可以开启讲台
    /**
     * userId, customerId and customId are separate ints and studentId a long, each set on its own;
     * no code here keeps them consistent with one another.
     */
    private int customerId;
    private String customPicPath;//头像路径
    private int customId;//用户ID
    private String account;//用户帐号
    private boolean iscoverPhoto;
    private String payUrl;//支付链接
    /**
     * Null until setStudent runs; setStudent keeps the caller's list rather than copying it, so
     * later changes to that list appear here too.
     */
    private List<StudentBean> student;

    public String getTokenTime() {
        return tokenTime;
    }

    public void setTokenTime(String tokenTime) {
        this.tokenTime = tokenTime;
    }

    public String getUpdateStamp() {
        return updateStamp;
    }

    public void setUpdateStamp(String updateStamp) {
        this.updateStamp = updateStamp;
    }

    public long getStudentId() {
        return studentId;
    }

    public void setStudentId(long studentId) {
        this.studentId = studentId;
    }

    public String getFoundUrl() {
        return foundUrl;
    }

    public void setFoundUrl(String foundUrl) {
        this.foundUrl = foundUrl;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Boolean getters use the is prefix, so bean tools see properties named vip, hasRecharge and
     * so on, not isVip.
     */
    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public boolean isHasRecharge() {
        return hasRecharge;
    }

    public void setHasRecharge(boolean hasRecharge) {
        this.hasRecharge = hasRecharge;
    }

    public String getEcardH5Url() {
        return ecardH5Url;
    }

    public void setEcardH5Url(String ecardH5Url) {
        this.ecardH5Url = ecardH5Url;
    }

    public boolean isBindMobile() {
        return bindMobile;
    }

    public void setBindMobile(boolean bindMobile) {
        this.bindMobile = bindMobile;
    }

    public boolean isCustomavatar() {
        return customavatar;
    }

    public void setCustomavatar(boolean customavatar) {
        this.customavatar = customavatar;
    }

    public int getCompleteType() {
        return completeType;
    }

    public void setCompleteType(int completeType) {
        this.completeType = completeType;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTelephoneModel() {
        return telephoneModel;
    }

    public void setTelephoneModel(String telephoneModel) {
        this.telephoneModel = telephoneModel;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getScoreTaskUrl() {
        return scoreTaskUrl;
    }

    public void setScoreTaskUrl(String scoreTaskUrl) {
        this.scoreTaskUrl = scoreTaskUrl;
    }

    public String getSchoolFlashPicURL() {
        return schoolFlashPicURL;
    }

    public void setSchoolFlashPicURL(String schoolFlashPicURL) {
        this.schoolFlashPicURL = schoolFlashPicURL;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public String getCreateStamp() {
        return createStamp;
    }

    public void setCreateStamp(String createStamp) {
        this.createStamp = createStamp;
    }

    public String getBindEcardTitle() {
        return bindEcardTitle;
    }

    public void setBindEcardTitle(String bindEcardTitle) {
        this.bindEcardTitle = bindEcardTitle;
    }

    public boolean isBindCard() {
        return bindCard;
    }

    public void setBindCard(boolean bindCard) {
        this.bindCard = bindCard;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCustompic() {
        return custompic;
    }

    public void setCustompic(String custompic) {
        this.custompic = custompic;
    }

    /**
     * Under the JavaBeans rule that leaves a name unchanged when its first two letters are
     * capitals, these accessors define the property ECardVersion, not the field name eCardVersion,
     * so name-based mapping sees ECardVersion.
     */
    public String getECardVersion() {
        return eCardVersion;
    }

    public void setECardVersion(String eCardVersion) {
        this.eCardVersion = eCardVersion;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getSchoolFlashPicPath() {
        return schoolFlashPicPath;
    }

    public void setSchoolFlashPicPath(String schoolFlashPicPath) {
        this.schoolFlashPicPath = schoolFlashPicPath;
    }

    public String getUserCoverPic() {
        return userCoverPic;
    }

    public void setUserCoverPic(String userCoverPic) {
        this.userCoverPic = userCoverPic;
    }

    public String getPayPassword() {
        return payPassword;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    /**
     * The boolean rule strips one is prefix, so the bean property is isBindEcard, which matches
     * the field name.
     */
    public boolean isIsBindEcard() {
        return isBindEcard;
    }

    public void setIsBindEcard(boolean isBindEcard) {
        this.isBindEcard = isBindEcard;
    }

    public String getDpcode() {
        return dpcode;
    }

    public void setDpcode(String dpcode) {
        this.dpcode = dpcode;
    }

    public boolean isCheckNickname() {
        return checkNickname;
    }

    public void setCheckNickname(boolean checkNickname) {
        this.checkNickname = checkNickname;
    }

    public int getIsLineCard() {
        return isLineCard;
    }

    public void setIsLineCard(int isLineCard) {
        this.isLineCard = isLineCard;
    }

    public boolean isSoundNotice() {
        return soundNotice;
    }

    public void setSoundNotice(boolean soundNotice) {
        this.soundNotice = soundNotice;
    }

    public String getCustomCode() {
        return customCode;
    }

    public void setCustomCode(String customCode) {
        this.customCode = customCode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isEamilStatus() {
        return eamilStatus;
    }

    public void setEamilStatus(boolean eamilStatus) {
        this.eamilStatus = eamilStatus;
    }

    public boolean isBindStu() {
        return bindStu;
    }

    public void setBindStu(boolean bindStu) {
        this.bindStu = bindStu;
    }

    public boolean isOneKeyPayMenu() {
        return oneKeyPayMenu;
    }

    public void setOneKeyPayMenu(boolean oneKeyPayMenu) {
        this.oneKeyPayMenu = oneKeyPayMenu;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getMoreEcardH5Url() {
        return moreEcardH5Url;
    }

    public void setMoreEcardH5Url(String moreEcardH5Url) {
        this.moreEcardH5Url = moreEcardH5Url;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public int getCompleteness() {
        return completeness;
    }

    public void setCompleteness(int completeness) {
        this.completeness = completeness;
    }

    public String getQudao() {
        return qudao;
    }

    public void setQudao(String qudao) {
        this.qudao = qudao;
    }

    public int getChildId() {
        return childId;
    }

    public void setChildId(int childId) {
        this.childId = childId;
    }

    public boolean isCaskDesk() {
        return caskDesk;
    }

    public void setCaskDesk(boolean caskDesk) {
        this.caskDesk = caskDesk;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public String getCustomPicPath() {
        return customPicPath;
    }

    public void setCustomPicPath(String customPicPath) {
        this.customPicPath = customPicPath;
    }

    public int getCustomId() {
        return customId;
    }

    public void setCustomId(int customId) {
        this.customId = customId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public boolean isIscoverPhoto() {
        return iscoverPhoto;
    }

    public void setIscoverPhoto(boolean iscoverPhoto) {
        this.iscoverPhoto = iscoverPhoto;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    /**
     * Returns the stored list itself, not a copy; adding to or removing from it changes this
     * object's student list.
     */
    public List<StudentBean> getStudent() {
        return student;
    }

    public void setStudent(List<StudentBean> student) {
        this.student = student;
    }

    /**
     * Concatenates every instance field in declaration order; strings are wrapped in single quotes
     * while numbers and booleans are not, so a null nickName prints nickName='null' and an unset
     * userId prints userId=0.
     */
    @Override
    public String toString() {
        // student is appended through List.toString, and since StudentBean declares no toString
        // each entry prints as its class name and hash code; a null list prints null.
        return "LoginUserResult{" +
                "tokenTime='" + tokenTime + '\'' +
                ", updateStamp='" + updateStamp + '\'' +
                ", studentId=" + studentId +
                ", foundUrl='" + foundUrl + '\'' +
                ", userId=" + userId +
                ", vip=" + vip +
                ", hasRecharge=" + hasRecharge +
                ", ecardH5Url='" + ecardH5Url + '\'' +
                ", bindMobile=" + bindMobile +
                ", customavatar=" + customavatar +
                ", completeType=" + completeType +
                ", role='" + role + '\'' +
                ", version='" + version + '\'' +
                ", telephoneModel='" + telephoneModel + '\'' +
                ", nickName='" + nickName + '\'' +
                ", scoreTaskUrl='" + scoreTaskUrl + '\'' +
                ", schoolFlashPicURL='" + schoolFlashPicURL + '\'' +
                ", type=" + type +
                ", lastLoginTime='" + lastLoginTime + '\'' +
                ", createStamp='" + createStamp + '\'' +
                ", bindEcardTitle='" + bindEcardTitle + '\'' +
                ", bindCard=" + bindCard +
                ", mobile='" + mobile + '\'' +
                ", custompic='" + custompic + '\'' +
                ", eCardVersion='" + eCardVersion + '\'' +
                ", network='" + network + '\'' +
                ", schoolFlashPicPath='" + schoolFlashPicPath + '\'' +
                ", userCoverPic='" + userCoverPic + '\'' +
                ", payPassword='" + payPassword + '\'' +
                ", isBindEcard=" + isBindEcard +
                ", dpcode='" + dpcode + '\'' +
                ", checkNickname=" + checkNickname +
                ", isLineCard=" + isLineCard +
                ", soundNotice=" + soundNotice +
                ", customCode='" + customCode + '\'' +
                ", token='" + token + '\'' +
                ", eamilStatus=" + eamilStatus +
                ", bindStu=" + bindStu +
                ", oneKeyPayMenu=" + oneKeyPayMenu +
                ", enable=" + enable +
                ", online=" + online +
                ", moreEcardH5Url='" + moreEcardH5Url + '\'' +
                ", customName='" + customName + '\'' +
                ", completeness=" + completeness +
                ", qudao='" + qudao + '\'' +
                ", childId=" + childId +
                ", caskDesk=" + caskDesk +
                ", customerId=" + customerId +
                ", customPicPath='" + customPicPath + '\'' +
                ", customId=" + customId +
                ", account='" + account + '\'' +
                ", iscoverPhoto=" + iscoverPhoto +
                ", payUrl='" + payUrl + '\'' +
                ", student=" + student +
                '}';
    }

    /**
     * One entry of the student list; static, so it holds no reference to a LoginUserResult and can
     * be created on its own. It declares no serialVersionUID, so the runtime derives one from the
     * class shape and any member change makes earlier serialized instances unreadable.
     */
    public static class StudentBean implements Serializable {

        private int studentId;
        private String mobile;
        private String photoPath;
        private int customerId;
        private String relationship;
        private String name;
        private String deptName;
        private String sex;
        private int type;
        /**
         * Same reference handling as student: setChildren keeps the given list and getChildren
         * returns it; null unless set.
         */
        private List<ChildrenBean> children;

        public int getStudentId() {
            return studentId;
        }

        public void setStudentId(int studentId) {
            this.studentId = studentId;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        /**
         * These accessors define the bean property photo_path while the field is photoPath; a tool
         * mapping by accessor names uses photo_path, one mapping by field names uses photoPath.
         */
        public String getPhoto_path() {
            return photoPath;
        }

        public void setPhoto_path(String photoPath) {
            this.photoPath = photoPath;
        }

        public int getCustomerId() {
            return customerId;
        }

        public void setCustomerId(int customerId) {
            this.customerId = customerId;
        }

        public String getRelationship() {
            return relationship;
        }

        public void setRelationship(String relationship) {
            this.relationship = relationship;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public void setChildren(List<ChildrenBean> children) {
            this.children = children;
        }

        /**
         * Nested inside StudentBean and also static, so it carries no link back to its
         * StudentBean; the parent relation exists only through the children list that holds it.
         */
        public static class ChildrenBean implements Serializable {

            /**
             * Shares its name with LoginUserResult.childId, but nothing in these classes links or
             * copies the two.
             */
            private int childId;
            private int customerId;
            private String name;
            private String sex;
            private String deptName;
            private int type;
            private String photoPath;

            public int getChildId() {
                return childId;
            }

            public void setChildId(int childId) {
                this.childId = childId;
            }

            public int getCustomerId() {
                return customerId;
            }

            public void setCustomerId(int customerId) {
                this.customerId = customerId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public String getDeptName() {
                return deptName;
            }

            public void setDeptName(String deptName) {
                this.deptName = deptName;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            /**
             * Same split as in StudentBean: the accessors name the property photo_path, while the
             * field is photoPath.
             */
            public String getPhoto_path() {
                return photoPath;
            }

            public void setPhoto_path(String photoPath) {
                this.photoPath = photoPath;
            }
        }
    }
}
