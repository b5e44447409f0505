package ru.elbevia.utils.rating.utils;

import ru.elbevia.utils.rating.entity.FilterRating;

public interface IRatingInfoGame {

	/** The rating server's address; getParams4URL is appended to it. */
	String getURL();

	String getParams4URL(FilterRating pFilter);

	String getGameId();

	boolean isNeedSendScore();

	void resetScore4Send();

	void save();

	String getNickName();

	void setNickName(String pNickName);

	/**
	 * When true, EnterNickName opens with an empty field.
	 */
	boolean isNickNoname();

}
