{"flag": true, "offerAds": [
 {"id": "1001", "bu": "http://pp.offers.example/", "pn": "com.example.offers.notes",
  "ti": "示例记事本", "in": "随手记下要做的事", "de": "占位应用：一个简单的记事本。",
  "ifn": "upload/adicon/1001.png", "sc": 30, "av": "1.0.2", "pr": "示例开发者",
  "afn": "upload/adapk/notes.apk", "afs": 1142, "ar": "1", "ac": "安装",
  "ifns": "upload/adimg/1001_1.png,upload/adimg/1001_2.png", "ao": 30},
 {"id": "1002", "bu": "http://pp.offers.example/", "pn": "com.example.offers.weather",
  "ti": "示例天气", "in": "看看明天的天气", "de": "占位应用：显示天气预报。",
  "ifn": "upload/adicon/1002.png", "sc": 40, "av": "2.3.0", "pr": "示例开发者",
  "afn": "upload/adapk/weather.apk", "afs": 3142, "ar": "2", "ac": "安装",
  "ifns": "upload/adimg/1002_1.png", "ao": 40},
 {"id": "1003", "bu": "http://pp.offers.example/", "pn": "com.example.offers.calc",
  "ti": "示例计算器", "in": "常用的计算都在这里", "de": "占位应用：一个计算器。",
  "ifn": "upload/adicon/1003.png", "sc": 50, "av": "3.1.1", "pr": "示例开发者",
  "afn": "upload/adapk/calc.apk", "afs": 2142, "ar": "3", "ac": "安装",
  "ifns": "upload/adimg/1003_1.png", "ao": 50}
]}
