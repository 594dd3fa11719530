package app.db

import com.netease.gamechat.model.TopicInfo

/**
 * The topic table: the topic list as last loaded from the server.
 */
interface Tagged {
    fun deleteAllTopic()

    fun insertAllTopic(topics: List<TopicInfo>)

    fun queryAllTopic(): List<TopicInfo>
}
