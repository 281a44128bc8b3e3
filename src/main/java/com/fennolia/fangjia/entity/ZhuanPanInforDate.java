package com.fennolia.fangjia.entity;

/** The lucky wheel's settings from the server: its sectors (SettingBean), rules and the user's draws left today, in the shake game's form. */
public class ZhuanPanInforDate extends YaoyiyaoInfor {
}
