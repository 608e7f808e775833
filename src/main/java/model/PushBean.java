/*
 * Models a push message as nested beans. PushBean holds msg_id, random_min, display_type and a
 * body. The body holds a custom part with alert, a broadcast flag and an int type, and the custom
 * part holds data with background and hotId. The nested classes are inner, not static, so each
 * instance can only be created through an existing PushBean.
 */
package model;

public class PushBean {


    private String msg_id;
    private String random_min;
    private String display_type;
    private bodyBean body;

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getRandom_min() {
        return random_min;
    }

    public void setRandom_min(String random_min) {
        this.random_min = random_min;
    }

    public String getDisplay_type() {
        return display_type;
    }

    public void setDisplay_type(String display_type) {
        this.display_type = display_type;
    }

    public bodyBean getBody() {
        return body;
    }

    public void setBody(bodyBean body) {
        this.body = body;
    }

 /**
  * customBean is a non-static inner class, so creating one needs an enclosing instance, as in
  * push.new customBean().
  */
 public class customBean {

     private String alert;
     private Boolean broadcast;
     private int type;


     private dataBean data;


     public dataBean getData() {
         return data;
     }

     public void setData(dataBean data) {
         this.data = data;
     }

     public String getAlert() {
         return alert;
     }

     public void setAlert(String alert) {
         this.alert = alert;
     }

     /**
      * broadcast is a boxed Boolean and returns null until set.
      */
     public Boolean getBroadcast() {
         return broadcast;
     }

     public void setBroadcast(Boolean broadcast) {
         this.broadcast = broadcast;
     }

     /**
      * type is an int and reads 0 when unset.
      */
     public int getType() {
         return type;
     }

     public void setType(int type) {
         this.type = type;
     }
 }
    /**
     * dataBean, like the other nested beans, is an inner class tied to a PushBean instance.
     */
    public class dataBean {


        private String background;
        private String hotId;

        public String getHotId() {
            return hotId;
        }

        public void setHotId(String hotId) {
            this.hotId = hotId;
        }

        public String getBackground() {
            return background;
        }

        public void setBackground(String background) {
            this.background = background;
        }
    }

    public class bodyBean {

        private customBean custom;

        public customBean getCustom() {
            return custom;
        }

        public void setCustom(customBean custom) {
            this.custom = custom;
        }
    }
}
