/*
 * Declares Intent extra keys for community screens: a smaller set whose values match
 * DHCommunityIntentConstant. An extra written with a key from one interface can therefore be read
 * with the matching key from the other.
 */
package com.pelrador.app.dhertool.community;

/**
 * Description: 社区用到的intentkey
 */
public interface DHIntentConstant {

  // 搜索关键字
  String COMMUNITY_HASHTAG_TOPICNAME = "community_hashtag_topicname";
  /**
   * -1 signals an absent integer extra.
   */
  int Default_INT = -1;
  String COMMUNITY_ARTICAL_ID = "community_artical_id";
  String COMMUNITY_ARTICAL_UIN = "community_artical_uin";
  String COMMUNITY_DELETE_ARTICAL = "deleteArtical";
  String COMMUNITY_MESSAGE_ID = "community_message_id";
  /**
   * PUSH_ID has the same string as POLLING_MESSAGE_NEWPUSHMESSAGE_ID in DHCommunityIntentConstant,
   * so both names address one extra.
   */
  String PUSH_ID = "polling_message_newpushmessage_id";

  //点击推送消息 跳转到对应文章的key
  String ARTICAL_MESSAGE_FROM_YUNBA = "artical_message_from_yunba";
  // hashtag 上一个页面带过来的数据key
  String COMMUNITY_HASHTAG_COUNT = "community_hashtag_count";
  String COMMUNITY_HASHTAG_ARTICAL_DATA = "community_hashtag_artical_data";
  String COMMUNITY_HASHTAG_ARTICAL_DATA_ID = "community_hashtag_artical_data_id";
  String COMMUNITY_HASHTAG_ARTICAL_DATA_TYPE = "community_hashtag_artical_data_type";
  String COMMUNITY_HASHTAG_ARTICAL_DATA_ARTICAL = "community_hashtag_artical_data_artical";
  String COMMUNITY_HASHTAG_ARTICAL_DATA_PRESENTER = "community_hashtag_artical_data_presenter";
  String COMMUNITY_HASHTAG_ARTICAL_DATA_NAME = "community_hashtag_artical_data_name";
  String COMMUNITY_HASHTAG_ARTICAL_DATA_POSITION = "community_hashtag_artical_data_position";
  // 评论自动弹出键盘
  String COMMENT_SHOW_INPUT = "comment_show_input";
}
