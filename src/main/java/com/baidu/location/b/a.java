/*
 * Holds one storage volume's mount point, removability flag and label as a mutable value object,
 * and toString prints all three under the name SDCardInfo.
 */
package com.baidu.location.b;

/** 
 * 描述SDCard信息的bean对象
 * 
 */
public  class a {
    
	private String mountPoint;//挂载点
	private boolean isRemoveable;//是否可以被移除
	private String label;//磁盘标签
     
    /**
     * Stores the three arguments as given; a null mount point or label is kept and printed as
     * "null" by toString.
     */
    public a(String mountPoint,boolean isRemoveable,String label){
        super();
        this.mountPoint=mountPoint;
        this.isRemoveable=isRemoveable;
        this.label=label;
        
    }
    
    
    public void setLabel(String label) {
		this.label = label;
	}

	public void setRemoveable(boolean isRemoveable) {
		this.isRemoveable = isRemoveable;
	}

	public boolean isRemoveable() {
        return isRemoveable;
    }

    public String getMountPoint() {
        return mountPoint;
    }

    
    public String getLabel() {
		return label;
	}

	public void setMountPoint(String mountPoint) {
		this.mountPoint = mountPoint;
	}

	@Override
    public String toString() {
        return "SDCardInfo [label=" + label + ", mountPoint=" + mountPoint
                + ", isRemoveable=" + isRemoveable + "]";
    }
   
}
