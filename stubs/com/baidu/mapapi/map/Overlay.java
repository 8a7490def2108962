// Stand-in for Baidu's map SDK: something added to a map.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
