{"baseUrl": "http://www.topic-service.example/", "questionAdList": [
 {"id": "301", "packageName": "com.example.topic.puzzle", "appName": "示例拼图",
  "icon": "upload/adicon/301.png", "apkUrl": "upload/adapk/puzzle.apk", "afs": "1642", "downNum": "1.2万"},
 {"id": "302", "packageName": "com.example.topic.music", "appName": "示例音乐",
  "icon": "http://www.topic-service.example/upload/adicon/302.png", "apkUrl": "/upload/adapk/music.apk", "afs": "2642", "downNum": "3.5万"},
 {"id": "303", "packageName": "com.example.topic.dict", "appName": "示例词典",
  "icon": "upload/adicon/303.png", "apkUrl": "upload/adapk/dict.apk", "afs": "3642", "downNum": "8千"}
]}
