/*
 * Serializable holder for a title, nickname, tel and nine more String values in three groups of
 * three. The groups differ only in the first letter, w, p or g. Getters and setters copy
 * references with no checks, so any field may be null; a new instance starts with all fields null.
 */
package com.draneza.community.app.myinfo.bean;

import java.io.Serializable;

public class MyInfoBean implements Serializable {
	/**
	 * While this stays 11, serialized copies stay readable. Changing it makes older copies fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 11L;
    /**
     * The fields are package-private, so classes in the same package can read and write them
     * without the accessors.
     */
    String ivtitle,nickname,tel,wratco,wratasc,wratesn,pratco,pratasc,pratesn,gratco,gratasc,gratesn;
                        
	public String getGratasc() {
		return gratasc;
	}
	public String getGratco() {
		return gratco;
	}
	public String getGratesn() {
		return gratesn;
	}
	public String getIvtitle() {
		return ivtitle;
	}
	public String getNickname() {
		return nickname;
	}
	public String getPratasc() {
		return pratasc;
	}
	public String getPratco() {
		return pratco;
	}
	public String getPratesn() {
		return pratesn;
	}
	public String getTel() {
		return tel;
	}
	public String getWratasc() {
		return wratasc;
	}
	public String getWratco() {
		return wratco;
	}
	public String getWratesn() {
		return wratesn;
	}
	public void setGratasc(String gratasc) {
		this.gratasc = gratasc;
	}
	public void setGratco(String gratco) {
		this.gratco = gratco;
	}
	public void setGratesn(String gratesn) {
		this.gratesn = gratesn;
	}
	public void setIvtitle(String ivtitle) {
		this.ivtitle = ivtitle;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setPratasc(String pratasc) {
		this.pratasc = pratasc;
	}
	public void setPratco(String pratco) {
		this.pratco = pratco;
	}
	public void setPratesn(String pratesn) {
		this.pratesn = pratesn;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public void setWratasc(String wratasc) {
		this.wratasc = wratasc;
	}
	public void setWratco(String wratco) {
		this.wratco = wratco;
	}
	public void setWratesn(String wratesn) {
		this.wratesn = wratesn;
	}
	
}
