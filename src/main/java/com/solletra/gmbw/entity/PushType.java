/*
 * Wraps one DataBean of client settings: two page texts and the ordered list of study push types.
 * Only the nested PushTypeBean is Serializable, so a single chosen push type can travel to another
 * screen on its own, while the whole config cannot.
 */
package com.solletra.gmbw.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Client config: page texts and the study push types (0 scienceMemory, 1 memoryRepeat,
 * 2 settingPlan, last = no push).
 */
public class PushType extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Not Serializable, unlike its nested PushTypeBean, so only single push types can be passed as
     * Serializable extras.
     */
    public static class DataBean {

        private String registerPageText;
        private String vipPurchaseDescription; // HTML
        /**
         * Index order carries meaning. With four entries, 0 is scienceMemory, 1 is memoryRepeat, 2
         * is settingPlan and 3, the last, means no push.
         */
        private List<PushTypeBean> pushType;

        public String getRegisterPageText() {
            return registerPageText;
        }

        public void setRegisterPageText(String registerPageText) {
            this.registerPageText = registerPageText;
        }

        public String getVipPurchaseDescription() {
            return vipPurchaseDescription;
        }

        public void setVipPurchaseDescription(String vipPurchaseDescription) {
            this.vipPurchaseDescription = vipPurchaseDescription;
        }

        public List<PushTypeBean> getPushType() {
            return pushType;
        }

        public void setPushType(List<PushTypeBean> pushType) {
            this.pushType = pushType;
        }

        /**
         * Passed to PushModeAty as a Serializable extra.
         */
        public static class PushTypeBean implements Serializable {

            /**
             * Serializing this bean also writes the List objects it holds, so those lists must
             * themselves be serializable at run time.
             */
            private String title;
            private String description;
            /**
             * method and methodTitle are two separate lists, and nothing here ties their lengths
             * together, so check each size before indexing.
             */
            private List<String> method;
            private List<String> methodTitle;
            /**
             * A client-side check state that is false until set. It is not transient, so it is
             * serialized along with the rest of the bean.
             */
            private boolean selected;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public List<String> getMethod() {
                return method;
            }

            public void setMethod(List<String> method) {
                this.method = method;
            }

            public List<String> getMethodTitle() {
                return methodTitle;
            }

            public void setMethodTitle(List<String> methodTitle) {
                this.methodTitle = methodTitle;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
