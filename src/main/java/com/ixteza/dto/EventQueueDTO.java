/*
 * Carries one queued event, identified either by event name and action or by a page number, start
 * offset and response flag, plus the flags isEventCalled and isQueueReserved, which only their
 * setters change. EventQueueData pairs such an entry with a JSONObject and its own reserved flag.
 * That flag is separate from the entry's flag, so setting one leaves the other unchanged.
 */
package com.ixteza.dto;

import org.json.JSONObject;

public class EventQueueDTO {

	int pageNo, start;
	boolean isEventCalled, isQueueReserved;
	boolean isResponseGet;

	/**
	 * Leaves pageNo and start at 0 and all flags false.
	 */
	public EventQueueDTO(String eventName, String eventAction) {
		this.eventName = eventName;
		this.eventAction = eventAction;
	}

	public EventQueueDTO() {
	}

	String eventName, eventAction;

	/**
	 * Leaves eventName and eventAction null; the super() call runs Object's constructor.
	 */
	public EventQueueDTO(int pageNo, int start, boolean isResponseGet) {
		super();
		this.pageNo =pageNo;
		this.start = start;
		this.isResponseGet = isResponseGet;
	}

	public int getPageNo() {
		return pageNo;
	}

	public int getStart() {
		return start;
	}

	public boolean isResponseGet() {
		return isResponseGet;
	}

	public void setResponseGet(boolean isResponseGet) {
		this.isResponseGet = isResponseGet;
	}

	public boolean isEventCalled() {
		return isEventCalled;
	}

	public void setEventCalled(boolean eventCalled) {
		isEventCalled = eventCalled;
	}

	public boolean isQueueReserved() {
		return isQueueReserved;
	}

	public void setQueueReserved(boolean queueReserved) {
		isQueueReserved = queueReserved;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public String getEventAction() {
		return eventAction;
	}

	public void setEventAction(String eventAction) {
		this.eventAction = eventAction;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public static class EventQueueData {

		EventQueueDTO eventQueueDTO;
		JSONObject jsonObject;
		boolean isQueueReserved;

		public EventQueueData() {
		}

		public EventQueueDTO getEventQueueDTO() {
			return eventQueueDTO;
		}

		public void setEventQueueDTO(EventQueueDTO eventQueueDTO) {
			this.eventQueueDTO = eventQueueDTO;
		}

		public JSONObject getJsonObject() {
			return jsonObject;
		}

		public void setJsonObject(JSONObject jsonObject) {
			this.jsonObject = jsonObject;
		}

		public boolean isQueueReserved() {
			return isQueueReserved;
		}

		public void setQueueReserved(boolean queueReserved) {
			isQueueReserved = queueReserved;
		}

		@Override
		public String toString() {
			// Prints eventQueueDTO with Object's default toString, because EventQueueDTO declares
			// none.
			return "EventQueueData{" +
					"eventQueueDTO=" + eventQueueDTO +
					", jsonObject=" + jsonObject +
					", isQueueReserved=" + isQueueReserved +
					'}';
		}
	}

}
