/*
 * Immutable record of one received chat message. It holds the sender and recipient peer ids, the
 * text, a timestamp, the chat id and whether the message had several recipients, each read through
 * a getter.
 */
package com.vc.events;

public class EventChatMessageReceived
{
	/**
	 * The fields are package-private, so other classes in com.vc.events can also read them
	 * directly.
	 */
	final String FromPeerId;
	final String ChatMessage;
	final String ToPeerId;
	final long Timestamp;
	final String ChatId;
	final boolean MultiRecipient;

	public EventChatMessageReceived(String fromPeerId, String chatMessage, String toPeerId, long timestamp, String chatId, boolean multiRecipient)
	{
		FromPeerId = fromPeerId;
		ChatMessage = chatMessage;
		ToPeerId = toPeerId;
		Timestamp = timestamp;
		MultiRecipient = multiRecipient;
		ChatId = chatId;

	}

	public String getFromPeerId()
	{
		return FromPeerId;
	}

	public String getChatMessage()
	{
		return ChatMessage;
	}

	public String getToPeerId()
	{
		return ToPeerId;
	}

	public long getTimestamp()
	{
		return Timestamp;
	}

	public String getChatId()
	{
		return ChatId;
	}

	public boolean isMultiRecipient()
	{
		return MultiRecipient;
	}
}
