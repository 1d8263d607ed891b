/*
 * One purchase's details, filled in by the game through setters and read by SdkBase when it
 * reports a payment. Every field goes into the pay JSON, and on success the price, count, name,
 * ids and two ex keys feed the analytics.
 */
package com.beldaza.models;

import java.io.Serializable;
import java.util.Map;

public class PayData implements Serializable {
	//游戏订单号
	private String myOrderId;
	//商品id
	private String productId;
	//商品名称
	private String productName;
	//实际价格，单位是分
	private int productRealPrice;
	//原价，单位是分
	private int productIdealPrice;
	//商品数量
	private int productCount;
	//描述
	private String description;
	//下单时间
	private String submitTime;
	//扩展信息k-v
	private Map<String, String> ex = null;
	
	public String getMyOrderId() {
		return myOrderId;
	}
	public void setMyOrderId(String _myOrderId) {
		this.myOrderId = _myOrderId;
	}
	public String getProductId() {
		return productId;
	}
	public void setProductId(String _productId) {
		this.productId = _productId;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String _productName) {
		this.productName = _productName;
	}
	/**
	 * SdkBase divides this by 100 for the analytics, so 1999 becomes 19.99.
	 */
	public int getProductRealPrice() {
		return productRealPrice;
	}
	public void setProductRealPrice(int _productRealPrice) {
		this.productRealPrice = _productRealPrice;
	}
	/**
	 * This value only goes into the pay report, never into the analytics.
	 */
	public int getProductIdealPrice() {
		return productIdealPrice;
	}
	public void setProductIdealPrice(int _productIdealPrice) {
		this.productIdealPrice = _productIdealPrice;
	}
	public int getProductCount() {
		return productCount;
	}
	public void setProductCount(int _productCount) {
		this.productCount = _productCount;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String _description) {
		this.description = _description;
	}
	public String getSubmitTime() {
		return submitTime;
	}
	public void setSubmitTime(String _submitTime) {
		this.submitTime = _submitTime;
	}
	/**
	 * May be null; SdkBase then leaves "ex" out of the report, and exInt gives 0 for
	 * GameMoneyAmount and UserLevel.
	 */
	public Map<String, String> getEx() {
		return ex;
	}
	public void setEx(Map<String, String> _ex) {
		// Keeps the caller's map itself, so later changes to that map show here.
		this.ex = _ex;
	}

	/**
	 * Includes ex through the map's own toString.
	 */
	@Override
	public String toString() {
		return "PayData [myOrderId=" + myOrderId + ", productId=" + productId
				+ ", productName=" + productName + ", productRealPrice="
				+ productRealPrice + ", productIdealPrice=" + productIdealPrice
				+ ", productCount=" + productCount + ", description="
				+ description + ", submitTime=" + submitTime + ", ex=" + ex + "]";
	}
}
