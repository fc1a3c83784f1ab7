package com.adapter;

// 推荐：DetailsPage/DetailsPageO 只声明了此类型的字段，从未使用（推荐网格用 DetailsPageAdapter）
public class RecommendAdapter {
}
