/*
 * Field-less serializable user; MyApplication keeps one as the current user.
 */
package com.example.lichen.lyd.bean;

import java.io.Serializable;

public class User implements Serializable {
}
