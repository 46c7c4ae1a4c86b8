/*
 * Counts draws on the island lottery: free draws granted, free draws used and bought tickets, plus
 * the ticket list.
 */
package com.syritix.dianjiang.entity;

import java.util.List;

/**
 * 阳光岛抽卡次数
*/
public class LottoryInfo {	
	private int lottoryFree;//后台算出的免费阳光岛抽卡次数
	private int	lottortFreeUsed;//已经使用的免费阳光岛抽卡次数
	private int lottoryTicket;//买的阳光岛抽卡次数
	private List<Ticket> tickets;
	
	public int getLottoryFree() {
		return lottoryFree;
	}
	public void setLottoryFree(int lottoryFree) {
		this.lottoryFree = lottoryFree;
	}
	public int getLottortFreeUsed() {
		return lottortFreeUsed;
	}
	public void setLottortFreeUsed(int lottortFreeUsed) {
		this.lottortFreeUsed = lottortFreeUsed;
	}
	public int getLottoryTicket() {
		return lottoryTicket;
	}
	public void setLottoryTicket(int lottoryTicket) {
		this.lottoryTicket = lottoryTicket;
	}
	public List<Ticket> getTickets() {
		return tickets;
	}
	public void setTickets(List<Ticket> tickets) {
		this.tickets = tickets;
	}
	/**
	 * Adds bought and free draws and subtracts the free draws used, then clamps at zero. Example:
	 * 2 tickets + 3 free − 6 used = −1, which returns 0.
	 */
	public int getRemainNumber(){
		int result = lottoryTicket + lottoryFree - lottortFreeUsed;
		
		if(result < 0){
			result = 0;
		}
		
		return result;
	}
	
	
	
}
