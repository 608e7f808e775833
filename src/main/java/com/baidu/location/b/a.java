package com.baidu.location.b;

/** 
 * 描述SDCard信息的bean对象
 * 
 */
public  class a {
    
	/**
	 * Holds the mount point, whether the card can be removed, and the label. None of these fields
	 * is checked for null.
	 */
	private String do__2;//挂载点
	private boolean if_;//是否可以被移除
	private String a;//磁盘标签
     
    public a(String mountPoint,boolean isRemoveable,String label){
        super();
        this.do__2=mountPoint;
        this.if_=isRemoveable;
        this.a=label;
        
    }
    
    
    /**
     * Overloads: a(String) sets the label, a(boolean) sets removability, a() reads removability,
     * and if_() returns the label.
     */
    public void a(String label) {
		this.a = label;
	}

	public void a(boolean isRemoveable) {
		this.if_ = isRemoveable;
	}

	public boolean a() {
        return if_;
    }

    public String do__2() {
        return do__2;
    }

    
    public String if_() {
		return a;
	}

	public void if__2(String mountPoint) {
		this.do__2 = mountPoint;
	}

	@Override
    public String toString() {
        return "SDCardInfo [label=" + a + ", mountPoint=" + do__2
                + ", isRemoveable=" + if_ + "]";
    }
   
}
